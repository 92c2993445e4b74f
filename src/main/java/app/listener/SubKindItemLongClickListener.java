/*
 * Long-press handler for category rows. It does what a tap does, without vibration: it stores the
 * position in selectedIndex and opens the options. Returning true marks the long press as
 * consumed, so no item click follows.
 */
package app.listener;

import android.view.View;
import android.widget.AdapterView;

import valneria.viewcontroller.SubKindActivity;

public class SubKindItemLongClickListener implements AdapterView.OnItemLongClickListener {

    private final SubKindActivity activity;

    public SubKindItemLongClickListener(SubKindActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View itemView, int position, long rowId) {
        activity.selectedIndex = position;
        SubKindActivity.showKindOptions(activity);
        return true;
    }
}
