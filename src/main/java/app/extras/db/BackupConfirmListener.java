/*
 * OK button handler that hands the stored activity and file name to DBMethod.backup; the name is
 * fixed when the listener is built, so the backup gets the name the dialog showed.
 */
package app.extras.db;

import android.app.Activity;
import android.content.DialogInterface;

import valneria.helper.database.DBMethod;

public class BackupConfirmListener implements DialogInterface.OnClickListener {
	public final DBMethod dbMethod;
	public final Activity activity;
	public final String fileName;

	public BackupConfirmListener(DBMethod dbMethod, Activity activity, String fileName) {
		this.dbMethod = dbMethod;
		this.activity = activity;
		this.fileName = fileName;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dbMethod.backup(activity, fileName);
	}
}
