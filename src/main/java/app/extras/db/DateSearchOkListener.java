/*
 * Builds a new CSV file name from filePrefix, "_CSV_" and DateUtil.formatNow(2). It passes that
 * name, with the start and end dates that StartDateListener and EndDateListener stored on
 * DBMethod, so the export covers the range last set in the pickers.
 */
package app.extras.db;

import android.app.Activity;
import android.content.DialogInterface;

import app.util.DateUtil;
import valneria.helper.database.DBMethod;

/** Exports the records of the chosen date range as CSV (the range dialog's OK). */
public class DateSearchOkListener implements DialogInterface.OnClickListener {
	public final DBMethod dbMethod;
	public final Activity activity;

	public DateSearchOkListener(DBMethod dbMethod, Activity activity) {
		this.dbMethod = dbMethod;
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dbMethod.exportCsv(activity, DatabaseConfig.filePrefix + "_CSV_" + DateUtil.formatNow(2) + ".csv",
				dbMethod.startDate.toString(), dbMethod.endDate.toString());
	}
}
