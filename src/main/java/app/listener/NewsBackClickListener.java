/*
 * Back-button handler for the news screen. It vibrates if enabled, then closes the activity,
 * reporting RESULT_CANCELED along with the activity's result intent.
 */
package app.listener;

import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;
import android.view.View;

import com.lib.valneria.main;

import valneria.viewcontroller.NewsActivity;

public class NewsBackClickListener implements View.OnClickListener {

    private final NewsActivity activity;

    public NewsBackClickListener(NewsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Vibration follows the global main.vibrateOn switch and lasts main.vibrateTime.
        if (main.vibrateOn) {
            Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(main.vibrateTime);
        }

        // The result intent is still returned.
        activity.setResult(Activity.RESULT_CANCELED, activity.resultIntent);
        activity.finish();
    }

}
