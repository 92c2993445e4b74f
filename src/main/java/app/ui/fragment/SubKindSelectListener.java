/*
 * Reacts to a sub-kind selection on an ExpenseFragment by rebuilding the store list, but only for
 * members and only while the form is in expense kind mode.
 */
package app.ui.fragment;

import android.view.View;
import android.widget.AdapterView;

import valneria.helper.MemberHelper;
import valneria.helper.database.DBMethod;
import valneria.viewcontroller.fragment.ExpenseFragment;

/**
 * A sub-kind was chosen: for members on the expense form the store list follows it.
 */
public class SubKindSelectListener implements AdapterView.OnItemSelectedListener {
    public final ExpenseFragment fragment;

    public SubKindSelectListener(ExpenseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Both checks must hold; for non-members, or in any other kind mode, the store group keeps
        // its entries whatever sub-kind was picked.
        if (MemberHelper.isMember(fragment.getActivity())
                && ExpenseFragment.getKindMode(fragment) == DBMethod.EKindMode.expense)
            ExpenseFragment.refreshStoreGroup(fragment);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
