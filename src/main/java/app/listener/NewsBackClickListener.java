package app.listener;

import android.content.Context;
import android.os.Vibrator;
import android.view.View;

import com.lib.valneria.main;

import valneria.viewcontroller.NewsActivity;

/**
 * Back button on the news screen: vibrates when enabled, then closes the screen.
 */
public class NewsBackClickListener implements View.OnClickListener {

    private final NewsActivity activity;

    public NewsBackClickListener(NewsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (main.vibrateOn) {
            Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(main.vibrateTime);
        }

        // Result code 0 is RESULT_CANCELED; the result intent is still returned.
        activity.setResult(0, activity.resultIntent);
        activity.finish();
    }

}
