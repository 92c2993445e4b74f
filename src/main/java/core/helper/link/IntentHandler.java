/*
 * Opens a page from an incoming intent's KEYS_URL extra in WebViewController or, when offline,
 * parks it in static state until syncPending is called. handle takes the extra off the intent
 * first, so one intent opens its page at most once. syncPending reads and clears the parked pair
 * before opening, so a parked page also opens at most once. Only one page can wait: a second
 * offline handle replaces the first.
 */
package core.helper.link;

import android.app.Activity;
import android.content.Intent;

import java.lang.ref.WeakReference;

import valneria.utils.NetworkUtils;
import valneria.viewcontroller.WebViewController;

/**
 * Intents that reach the home screen with a page to show (extra "KEYS_URL", e.g. from a
 * notification) open it in the web screen. Without a connection the page waits until the next
 * sync finds one (syncPending).
 */
public class IntentHandler {
    /**
     * Held weakly, so a parked page never keeps a closed activity in memory; once the activity is
     * collected, syncPending drops the page.
     */
    private static WeakReference<Activity> pendingActivity;
    private static String pendingUrl;

    public static void handle(Activity activity, Intent intent) {
        String url = intent == null ? null : intent.getStringExtra("KEYS_URL");
        if (url == null || url.isEmpty()) {
            return;
        }
        // Consumed here, so a later start or resume does not open it again.
        intent.removeExtra("KEYS_URL");
        if (NetworkUtils.isConnected()) {
            open(activity, url);
        } else {
            pendingActivity = new WeakReference<>(activity);
            pendingUrl = url;
        }
    }

    public static void syncPending() {
        Activity activity = pendingActivity == null ? null : pendingActivity.get();
        String url = pendingUrl;
        pendingActivity = null;
        pendingUrl = null;
        if (activity != null && !activity.isFinishing() && url != null) {
            activity.runOnUiThread(() -> open(activity, url));
        }
    }

    private static void open(Activity activity, String url) {
        Intent web = new Intent(activity, WebViewController.class);
        web.putExtra("KEYS_URL", url);
        web.putExtra("KEYS_MODE", WebViewController.WebMode.None);
        activity.startActivity(web);
    }
}
