/*
 * Runs DBMethod.backupDatabase on this thread with the live database name and the chosen file
 * name. Any exception becomes a result Bundle that carries only the message. It then switches to
 * the UI thread to dismiss the progress dialog and show either success with the saved name or
 * failure with the error.
 */
package app.extras.db;

import android.app.Activity;
import android.os.Bundle;

import com.lib.valneria.R;
import com.lib.valneria.main;

import app.util.DialogUtil;
import valneria.helper.database.DBMethod;

/**
 * Copies the app database into a backup file off the UI thread, then closes the progress dialog
 * and shows the saved name or the error. The file gets the name the confirm dialog showed.
 */
public class BackupThread extends Thread {
	private final DBMethod dbMethod;
	private final Activity activity;
	private final DialogUtil dialog;
	private final String fileName;

	public BackupThread(DBMethod dbMethod, Activity activity, DialogUtil dialog, String fileName) {
		this.dbMethod = dbMethod;
		this.activity = activity;
		this.dialog = dialog;
		this.fileName = fileName;
	}

	@Override
	public void run() {
		Bundle result;
		try {
			result = dbMethod.backupDatabase(activity, DatabaseConfig.dbName, fileName);
		} catch (Exception e) {
			// A Bundle built here has no isSuccess key, so getBoolean returns false below and the
			// failure branch shows this message.
			result = new Bundle();
			result.putString("errorMsg", e.getMessage());
		}
		final Bundle bundle = result;
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				dialog.dismiss();
				if (bundle.getBoolean("isSuccess")) {
					main.showMessage(activity, activity.getString(R.string.main_backupok) + bundle.getString("SaveDBName"), false);
				} else {
					String error = bundle.getString("errorMsg");
					main.showMessage(activity, activity.getString(R.string.main_writeerr) + (error == null ? "" : "\n" + error), false);
				}
			}
		});
	}
}
