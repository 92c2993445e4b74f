/*
 * Puts the broadcast's "msg" text on the activity this receiver was built with, passing "" when
 * the extra is absent. Nothing is shown once that activity is finishing. The activity is held by a
 * strong reference.
 */
package core.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lib.valneria.HomeActivity;

import app.extras.AchievementHelper;

/** Shows the achievement message broadcast (action com.lib.valneria.ACHIEVEMENT) on the home screen. */
public class AchievementReceiver extends BroadcastReceiver {
    public final HomeActivity activity;

    public AchievementReceiver(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (activity.isFinishing()) {
            return;
        }
        String msg = intent.getStringExtra("msg");
        AchievementHelper.showAchievementSnackbar(activity, msg == null ? "" : msg);
    }
}
