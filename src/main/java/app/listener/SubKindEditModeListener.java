/*
 * Toggle for the category screen's edit mode. After optional vibration it flips editMode between
 * Normal and Edit and sets the button label to the matching text. It then refreshes the list so
 * the rows are rebuilt for the new mode.
 */
package app.listener;

import android.content.Context;
import android.os.Vibrator;
import android.view.View;

import com.lib.valneria.R;
import com.lib.valneria.main;

import valneria.enums.EEditMode;
import valneria.viewcontroller.SubKindActivity;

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
        // Only Normal and Edit are handled. Any other value leaves the mode and the label as they
        // are, though the list is still refreshed.
        switch (activity.editMode) {
            case Normal:
                activity.editMode = EEditMode.Edit;
                activity.editButton.setText(activity.getString(R.string.btn_edit_done));
                break;
            case Edit:
                activity.editMode = EEditMode.Normal;
                activity.editButton.setText(activity.getString(R.string.btn_edit));
                break;
        }
        activity.kindAdapter.notifyDataSetChanged();
    }
}
