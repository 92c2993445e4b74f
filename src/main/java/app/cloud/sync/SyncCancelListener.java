/*
 * Handles the Cancel button of the backup and restore picker: it closes the picker without running
 * any mode or calling the callback.
 */
package app.cloud.sync;

import android.content.DialogInterface;

public class SyncCancelListener implements DialogInterface.OnClickListener {

    public final CloudSyncManager manager;

    public SyncCancelListener(final CloudSyncManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
