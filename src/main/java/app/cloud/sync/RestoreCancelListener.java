/*
 * Handles the Cancel button of the backup history dialog: it closes the dialog without starting a
 * restore.
 */
package app.cloud.sync;

import android.content.DialogInterface;

public class RestoreCancelListener implements DialogInterface.OnClickListener {

    public final CloudHistoryTask task;

    public RestoreCancelListener(final CloudHistoryTask task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        dialog.cancel();
    }
}
