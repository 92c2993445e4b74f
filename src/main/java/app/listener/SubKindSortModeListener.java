/*
 * Toggle for sorting categories. After optional vibration it flips sortMode between Normal and
 * Edit and relabels the sort button. When the list view is a DragNDropListView, it turns dragging
 * on in Edit and off in Normal. It then refreshes the adapter.
 */
package app.listener;

import android.content.Context;
import android.os.Vibrator;
import android.view.View;

import com.lib.valneria.R;
import com.lib.valneria.main;

import valneria.enums.ESortMode;
import valneria.view.DragNDropListView;
import valneria.viewcontroller.SubKindActivity;

public class SubKindSortModeListener implements View.OnClickListener {

    private final SubKindActivity activity;

    public SubKindSortModeListener(SubKindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (main.vibrateOn) {
            Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(main.vibrateTime);
        }
        switch (activity.sortMode) {
            case Normal:
                activity.sortMode = ESortMode.Edit;
                activity.sortButton.setText(activity.getString(R.string.btn_sort_done));
                // The instanceof check leaves other list view types alone; for them only the mode
                // and the label change.
                if (activity.kindListView instanceof DragNDropListView) {
                    ((DragNDropListView) activity.kindListView).setDragEnable(true);
                }
                break;
            case Edit:
                activity.sortMode = ESortMode.Normal;
                activity.sortButton.setText(activity.getString(R.string.btn_sort));
                if (activity.kindListView instanceof DragNDropListView) {
                    ((DragNDropListView) activity.kindListView).setDragEnable(false);
                }
                break;
        }
        // The adapter is refreshed in every case, including a mode outside Normal and Edit that
        // the switch leaves unchanged.
        activity.kindAdapter.notifyDataSetChanged();
    }
}
