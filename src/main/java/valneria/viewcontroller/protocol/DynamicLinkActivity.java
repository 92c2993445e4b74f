/*
 * Resolves an incoming Firebase Dynamic Link and passes links carrying a code parameter to
 * HomeActivity as the dynamic_link extra. onCreate asks FirebaseDynamicLinks for the link, and
 * handleLink starts HomeActivity. When HomeActivity was not already in a running task,
 * openDeepLinkWithRetry polls every half second and sends the link again once it appears. Every
 * path finishes the activity except an exception in handleLink.
 */
package valneria.viewcontroller.protocol;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;

import com.lib.valneria.HomeActivity;
import com.lib.valneria.R;

import app.util.AppPrefs;
import app.util.LogHelper;

import java.util.List;

public class DynamicLinkActivity extends Activity {

    /**
     * Counts openDeepLinkWithRetry calls and is never reset, so one instance polls at most ten
     * times.
     */
    public int loopCount=0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_deeplink);
        getTheme().applyStyle(R.style.AppTheme, true);

        Intent mIntent = this.getIntent();
        if (mIntent != null && mIntent.getData()!=null) {
            // The success listener is tied to this activity and is dropped when it stops; the
            // failure listener is not, and it shows the exception text before finishing.
            FirebaseDynamicLinks.getInstance()
                    .getDynamicLink(getIntent())
                    .addOnSuccessListener(this, new OnSuccessListener<PendingDynamicLinkData>() {
                        @Override
                        public void onSuccess(PendingDynamicLinkData pendingDynamicLinkData) {
                            // Get deep link from result (may be null if no link is found)
                            if (pendingDynamicLinkData != null) {
                                Uri deepLink = pendingDynamicLinkData.getLink();
                                handleLink(deepLink);
                            } else {
                                DynamicLinkActivity.this.finish();
                            }
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_SHORT).show();
                            DynamicLinkActivity.this.finish();
                        }
                    });
        } else {
            LogHelper.log("DynamicLinkActivity", "finish");
            DynamicLinkActivity.this.finish();
        }
    }

    public final void handleLink(Uri uri) {
        if (uri.getQueryParameter("code")!=null) {
            try {
                // Running state is read before startActivity, so it reflects whether HomeActivity
                // existed before this link arrived.
                boolean activityRunning=isActivityRunning(this, getApplicationContext().getPackageName()+".HomeActivity");
                Intent intent = new Intent(this, HomeActivity.class);
                intent.putExtra("dynamic_link", uri.toString());
                startActivity(intent);
                // If HomeActivity was not running, polling sends the link a second time once it is
                // found; otherwise this activity finishes at once.
                if (!activityRunning) {
                    openDeepLinkWithRetry(uri);
                } else {
                    DynamicLinkActivity.this.finish();
                }
            } catch (Exception e) {
                AppPrefs.showToast(this, e.getMessage());
                e.printStackTrace();
            }
        }
        else {
            LogHelper.log("DynamicLinkActivity", "openDeepLink Deep link received - " + uri);
            DynamicLinkActivity.this.finish();
        }
    }

    public final boolean isActivityRunning(Context context, String activityClassName) {
        final ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Checks up to 100 tasks and matches by substring of the top and base component strings,
        // so any name that merely contains activityClassName also counts.
        final List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(100);

        for (final ActivityManager.RunningTaskInfo task : tasks) {
            if ((task.topActivity.toString().indexOf(activityClassName) >= 0)  ||
                    task.baseActivity.toString().indexOf(activityClassName) >= 0)
                return true;
        }

        return false;
    }

    // Checks every 500 ms whether HomeActivity is up, giving up after 10 tries
    public final void openDeepLinkWithRetry(final Uri uri) {
        LogHelper.log("DynamicLinkActivity", "openDeepLink loopCheck");
        // Counted before the delay: calls one to ten each schedule a check 500 ms later and the
        // eleventh finishes, about five seconds in all.
        loopCount++;
        if (loopCount>10) {
            DynamicLinkActivity.this.finish();
            return;
        }
        // Handler() uses the calling thread's looper, here the main thread, so the check and
        // startActivity run there.
        new Handler().postDelayed(() -> {
            if (isActivityRunning(DynamicLinkActivity.this, DynamicLinkActivity.this.getApplicationContext().getPackageName()+".HomeActivity")) {
                Intent intent = new Intent(DynamicLinkActivity.this, HomeActivity.class);
                intent.putExtra("dynamic_link", uri.toString());
                DynamicLinkActivity.this.startActivity(intent);
                DynamicLinkActivity.this.finish();
            } else {
                DynamicLinkActivity.this.openDeepLinkWithRetry(uri);
            }
        }, 500);
    }
}
