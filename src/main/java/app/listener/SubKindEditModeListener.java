package app.listener;

import android.content.Context;
import android.os.Vibrator;
import android.view.View;

import com.lib.valneria.R;
import com.lib.valneria.main;

import valneria.enums.EEditMode;
import valneria.viewcontroller.SubKindActivity;

/**
 * Toggles the kind list between Normal and Edit mode on each tap.
 */
public class SubKindEditModeListener implements View.OnClickListener {

    private final SubKindActivity activity;

    public SubKindEditModeListener(SubKindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (main.vibrateOn) {
            Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(main.vibrateTime);
        }
        // Any other mode falls through unchanged, though the list still refreshes.
        switch (SubKindActivity.getEditMode(activity)) {
            case Normal:
                SubKindActivity.setEditMode(activity, EEditMode.Edit);
                // The label names the action that leaves the new mode.
                SubKindActivity.getEditButton(activity).setText(activity.getString(R.string.btn_edit_done));
                break;
            case Edit:
                SubKindActivity.setEditMode(activity, EEditMode.Normal);
                SubKindActivity.getEditButton(activity).setText(activity.getString(R.string.btn_edit));
                break;
        }
        // Rows are redrawn so they reflect the new mode.
        activity.kindAdapter.notifyDataSetChanged();
    }
}
