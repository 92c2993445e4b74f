/*
 * Once the user confirms a restore prompt, this starts CloudRestoreTask with the history task's
 * context, args and callback. It passes the record's id as a string, then its display text, OS and
 * date, in that order. Declining does nothing.
 */
package app.cloud.sync;

import app.util.DialogUtil;

public class RestoreConfirmListener implements DialogUtil.ConfirmCallback {

    public final BackupItemClickListener listener;
    public final CloudBackupRecord item;

    public RestoreConfirmListener(
            final BackupItemClickListener listener,
            final CloudBackupRecord item
    ) {
        this.listener = listener;
        this.item = item;
    }

    @Override
    public void onConfirm(boolean confirmed) {
        if (confirmed) {
            new CloudRestoreTask(
                    listener.task.context,
                    listener.task.args,
                    listener.task.callback
            ).execute(
                    "" + item.getId(),
                    item.getDisplayText(),
                    item.getOs(),
                    item.getDate()
            );
        }
    }
}
