/*
 * Selection listener for the item spinner with both callbacks empty: picking an item does nothing
 * at that moment, and the chosen position is read only later.
 */
package app.ui.fragment;

import android.view.View;
import android.widget.AdapterView;

import valneria.viewcontroller.fragment.ExpenseFragment;

/**
 * An item was chosen. The form reads the position (or title) when it saves, so no other field follows it.
 */
public class ItemSelectListener implements AdapterView.OnItemSelectedListener {
    public final ExpenseFragment fragment;

    public ItemSelectListener(ExpenseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
