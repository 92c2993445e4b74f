/*
 * Wraps HomeActivity.refreshFragments in a Runnable so it can be posted to the UI thread's queue.
 */
package app.home.main;

import com.lib.valneria.HomeActivity;

/** Reloads both home pages after a background e-invoice sync; runs on the UI thread. */
public class RefreshRunnable implements Runnable {
    public final HomeActivity activity;

    public RefreshRunnable(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.refreshFragments();
    }
}
