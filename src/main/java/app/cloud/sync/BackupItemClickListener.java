/*
 * Handles a tap on one entry of the backup history list. It closes the list dialog, builds a
 * restore prompt for the chosen record and asks the user to confirm, handing the record on to
 * RestoreConfirmListener.
 */
package app.cloud.sync;

import android.content.DialogInterface;

import com.lib.valneria.R;

import app.util.DialogUtil;

public class BackupItemClickListener implements DialogInterface.OnClickListener {

    public final CloudHistoryTask task;

    public BackupItemClickListener(final CloudHistoryTask task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        task.dialog.dismiss();
        // The tapped position indexes task.history directly, because the dialog items were built
        // from that list in the same order.
        CloudBackupRecord item = task.history.get(whichButton);
        String msg = task.context.getResources().getString(R.string.main_restore1)
                + item.getDisplayText()
                + task.context.getResources().getString(R.string.main_restore2);

        // Records whose OS is "ios", in any letter case, get the iOS closing text instead of the
        // normal one.
        if (item.getOs().equalsIgnoreCase("ios")) {
            msg = task.context.getResources().getString(R.string.main_restore1)
                    + item.getDisplayText()
                    + task.context.getResources().getString(R.string.main_restore_ios);
        }
        DialogUtil.showConfirm(
                task.context,
                "Message",
                msg,
                new RestoreConfirmListener(this, item)
        );
    }
}
