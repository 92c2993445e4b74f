package app.home.main;

import com.lib.valneria.HomeActivity;

import app.cloud.sync.SyncCallback;
import app.util.AppPrefs;

/** Result of the cloud backup or restore picked from the drawer; a restore brings new data to both pages. */
public class SyncChoiceCallback implements SyncCallback {
    public final HomeActivity activity;

    public SyncChoiceCallback(HomeActivity activity) {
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
