package app.home.main;

import com.lib.valneria.HomeActivity;

import app.cloud.sync.SyncCallback;
import app.util.AppPrefs;

/** Result of the automatic cloud backup started in HomeActivity.onStart. */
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
        if (!AppPrefs.isEmpty(msg)) {
            AppPrefs.showToast(activity, msg);
        }
    }
}
