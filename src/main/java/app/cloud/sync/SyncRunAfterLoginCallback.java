/*
 * Carries the mode picked in the sync dialog across a re-login. On login success it runs that mode
 * through the manager, which uses the manager's stored callback. On failure it shows the error
 * text as a toast on the stored activity.
 */
package app.cloud.sync;

import android.app.Activity;

import app.util.AppPrefs;

public class SyncRunAfterLoginCallback implements SyncCallback {

    public final CloudSyncManager manager;
    public final int mode;
    public final Activity activity;

    public SyncRunAfterLoginCallback(
            final CloudSyncManager manager,
            final int mode,
            final Activity activity
    ) {
        this.manager = manager;
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onFailure(String errorMessage) {
        AppPrefs.showToast(activity, errorMessage);
    }

    @Override
    public void onSuccess(String msg) {
        manager.runSyncMode(mode);
    }
}
