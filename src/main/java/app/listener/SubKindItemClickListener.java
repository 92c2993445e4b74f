/*
 * Tap handler for category rows. It vibrates if enabled, stores the tapped position as the
 * activity's selectedIndex, then shows the options for that category.
 */
package app.listener;

import android.content.Context;
import android.os.Vibrator;
import android.view.View;
import android.widget.AdapterView;

import com.lib.valneria.main;

import valneria.viewcontroller.SubKindActivity;

public class SubKindItemClickListener implements AdapterView.OnItemClickListener {

    private final SubKindActivity activity;

    public SubKindItemClickListener(SubKindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View itemView, int position, long rowId) {
        if (main.vibrateOn) {
            Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(main.vibrateTime);
        }

        // The rename and delete handlers read kindIds at selectedIndex, so selectedIndex is set
        // before the options are shown.
        activity.selectedIndex = position;
        SubKindActivity.showKindOptions(activity);

    }
}
