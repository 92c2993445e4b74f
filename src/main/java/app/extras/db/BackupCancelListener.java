/*
 * Cancel button of the backup confirm dialog; pressing it cancels the dialog and starts no backup,
 * so the database stays as it was.
 */
package app.extras.db;

import android.content.DialogInterface;

import valneria.helper.database.DBMethod;

public class BackupCancelListener implements DialogInterface.OnClickListener {
	public final DBMethod dbMethod;

	public BackupCancelListener(DBMethod dbMethod) {
		this.dbMethod = dbMethod;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
