/*
 * Reloads the family book WebView after a successful sync by reading the activity's mWebView
 * field; failures are ignored.
 */
package app.listener;

import valneria.viewcontroller.FamilyBookActivity;

import app.cloud.sync.SyncCallback;

/**
 * Sync callback for the family book screen.
 */
public class FamilyBookSyncCallback implements SyncCallback {

    /**
     * Final and set once, so the callback always targets the activity it was created with.
     */
    private final FamilyBookActivity activity;

    public FamilyBookSyncCallback(FamilyBookActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(String title) {
        // Do nothing.
    }

    @Override
    public void onSuccess(String msg) {
        // Reloads the page once sync finishes so it shows the synced data.
        activity.mWebView.reload();
    }
}
