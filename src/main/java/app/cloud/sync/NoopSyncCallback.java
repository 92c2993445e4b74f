/*
 * A callback that ignores both results; autoBackupIfDue passes it when a re-login needs a callback
 * but no follow-up.
 */
package app.cloud.sync;

public class NoopSyncCallback implements SyncCallback {

    public final CloudSyncManager manager;

    public NoopSyncCallback(final CloudSyncManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess(String message) {
    }

    @Override
    public void onFailure(String errorMessage) {
    }
}
