/*
 * Runs the restore on the UI thread when the confirm button is pressed, then shows the success or
 * failure string followed by the backup's title. Only a HomeActivity host gets its fragments
 * refreshed; any other host shows the message alone.
 */
package app.extras.db;

import android.app.Activity;
import android.content.DialogInterface;

import com.lib.valneria.HomeActivity;
import com.lib.valneria.R;
import com.lib.valneria.main;

import valneria.helper.database.DBMethod;

/** Restores the named backup from the backup folder, reports the outcome and refreshes the home pages. */
public class RestoreConfirmListener implements DialogInterface.OnClickListener {
	public final DBMethod dbMethod;
	public final Activity activity;
	public final String fileName;
	public final String title;

	public RestoreConfirmListener(DBMethod dbMethod, Activity activity, String fileName, String title) {
		this.dbMethod = dbMethod;
		this.activity = activity;
		this.fileName = fileName;
		this.title = title;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Makes sure DBMethod holds a live-database helper before restore is called, in case this
		// DBMethod never opened one.
		if (dbMethod.dbHelper == null) {
			dbMethod.dbHelper = new DatabaseConfig(activity);
		}
		boolean ok = dbMethod.restore(activity, fileName);
		main.showMessage(activity, activity.getString(ok ? R.string.main_restoreok : R.string.main_restoreerr) + title, false);
		if (activity instanceof HomeActivity) {
			((HomeActivity) activity).refreshFragments();
		}
	}
}
