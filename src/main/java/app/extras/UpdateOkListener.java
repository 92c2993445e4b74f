package app.extras;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/** OK of the mandatory update notice: opens the app's store page. */
public final class UpdateOkListener implements DialogInterface.OnClickListener {
    public final Activity activity;

    public UpdateOkListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The package name comes from the running activity, so the link matches whichever build is
        // installed.
        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + activity.getPackageName())));
    }
}
