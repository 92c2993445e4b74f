/*
 * Runnable that acts on an update-action code. It stores the code under the app's version name as
 * the preference key, then picks an UpdateChecker prompt, in some cases depending on whether
 * CloudSyncManager reports a login. A null or empty code is only logged, and nothing is stored.
 */
package app.extras;

import android.app.Activity;

import app.cloud.sync.CloudSyncManager;
import app.util.AppPrefs;
import app.util.DebugLog;

public final class VersionCheckTask implements Runnable {
    public final String action;
    public final Activity activity;

    public VersionCheckTask(String action, Activity activity) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void run() {
        if (action != null && !AppPrefs.isEmpty(action)) {
            // The code is stored before it is matched, so "0" and unknown codes still overwrite
            // the "-1" that the dialog listeners write under the same key.
            AppPrefs.putString(activity, AppPrefs.getVersionName(activity), action);
            // "0" and unknown codes do nothing more. "1" and "4" call promptUpdate, and "2" shows
            // the notice. "3" prompts when logged out and shows the notice when logged in. "5"
            // prompts only when logged in.
            if (action.equalsIgnoreCase("0")) {

            } else if (action.equalsIgnoreCase("1")) {
                UpdateChecker.promptUpdate(activity);
            } else if (action.equalsIgnoreCase("2")) {
                UpdateChecker.showUpdateNotice(activity);
            } else if (action.equalsIgnoreCase("3")) {
                if (!CloudSyncManager.isLoggedIn(activity)) {
                    UpdateChecker.promptUpdate(activity);
                } else {
                    UpdateChecker.showUpdateNotice(activity);
                }
            } else if (action.equalsIgnoreCase("4")) {
                UpdateChecker.promptUpdate(activity);
            } else if (action.equalsIgnoreCase("5")) {
                if (CloudSyncManager.isLoggedIn(activity)) {
                    UpdateChecker.promptUpdate(activity);
                }
            }
        } else {
            DebugLog.log("checkVersion isNeedUpdate Get Null");
        }
    }
}
