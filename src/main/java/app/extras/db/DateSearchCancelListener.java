/*
 * Cancel button of the date search dialog; it cancels the dialog and leaves the start and end
 * dates on DBMethod as they were last set.
 */
package app.extras.db;

import android.content.DialogInterface;

import valneria.helper.database.DBMethod;

public class DateSearchCancelListener implements DialogInterface.OnClickListener {
	public final DBMethod dbMethod;

	public DateSearchCancelListener(DBMethod dbMethod) {
		this.dbMethod = dbMethod;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
