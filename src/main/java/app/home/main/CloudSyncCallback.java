/*
 * Reacts to the end of a cloud sync: success reloads both home pages through
 * HomeActivity.refreshFragments, and failure shows the message as a toast.
 */
package app.home.main;

import com.lib.valneria.HomeActivity;

import app.cloud.sync.SyncCallback;
import app.util.AppPrefs;

/**
 * Result of a cloud sync: the automatic backup started in HomeActivity.onStart, or the backup or
 * restore picked from the drawer (a restore brings new data to both pages).
 */
public class CloudSyncCallback implements SyncCallback {
    public final HomeActivity activity;

    public CloudSyncCallback(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String msg) {
        activity.refreshFragments();
    }

    @Override
    public void onFailure(String msg) {
        // Null or empty messages are skipped, so a failure with nothing to say shows no blank
        // toast.
        if (!AppPrefs.isEmpty(msg)) {
            AppPrefs.showToast(activity, msg);
        }
    }
}
