/*
 * Each change of the start picker overwrites DBMethod.startDate, the lower bound read by the CSV
 * export and the remark search; only the latest change counts.
 */
package app.extras.db;

import android.widget.DatePicker;

import valneria.helper.database.DBMethod;

/** Start date picked in the date search or the remark search dialog. */
public class StartDateListener implements DatePicker.OnDateChangedListener {
	public final DBMethod dbMethod;

	public StartDateListener(DBMethod dbMethod) {
		this.dbMethod = dbMethod;
	}

	@Override
	public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		dbMethod.startDate = SearchDates.format(year, monthOfYear, dayOfMonth);
	}
}
