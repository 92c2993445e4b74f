/*
 * Dialog click handler that stores "-1" under a preference key equal to the app's version name,
 * which VersionCheckTask also writes, and then cancels the clicked dialog.
 */
package app.extras;

import android.app.Activity;
import android.content.DialogInterface;

import app.util.AppPrefs;

public final class CancelDialogListener implements DialogInterface.OnClickListener {
    public final Activity activity;

    public CancelDialogListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AppPrefs.putString(activity, AppPrefs.getVersionName(activity), "-1");
        dialog.cancel();
    }
}
