/*
 * Handles a tap on the achievement snackbar. If the snackbar is still visible, the listener logs
 * an analytics event, dismisses the snackbar and opens AchieveStoreActivity for a result.
 */
package app.extras;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import valneria.helper.topsnackbar.TSnackbar;
import valneria.viewcontroller.AchieveStoreActivity;

import app.extras.analytics.AnalyticsHelper;

public final class AchievementSnackbarListener implements View.OnClickListener {
    public final TSnackbar snackbar;
    public final Activity activity;

    public AchievementSnackbarListener(TSnackbar snackbar, Activity activity) {
        this.snackbar = snackbar;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // A tap that comes after the snackbar has gone does nothing.
        if (snackbar.isShown()) {
            AnalyticsHelper.logEvent(activity, "成就提醒-點擊提醒前往成就系統");

            snackbar.dismiss();
            Intent in = new Intent();
            in.setClass(activity, AchieveStoreActivity.class);
            // The result for request code 700 comes back to the calling activity's
            // onActivityResult.
            in.putExtra("viewMode", 1);
            activity.startActivityForResult(in, 700);
        }
    }
}
