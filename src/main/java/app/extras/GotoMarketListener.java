package app.extras;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import app.util.AppPrefs;

public final class GotoMarketListener implements DialogInterface.OnClickListener {
    public final Activity activity;

    public GotoMarketListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // "-1" replaces the stored action code for this version before the store page opens.
        AppPrefs.putString(activity, AppPrefs.getVersionName(activity), "-1");

        String str = "market://details?id=" + activity.getPackageName();
        Intent i = new Intent(Intent.ACTION_VIEW, Uri
                .parse(str));
        try {
            activity.startActivity(i);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
