/*
 * Each change of the end picker overwrites DBMethod.endDate with the formatted date, which the
 * remark search then uses as its inclusive upper bound.
 */
package app.extras.db;

import android.widget.DatePicker;

import valneria.helper.database.DBMethod;

/** End date picked in the date search or the remark search dialog. */
public class EndDateListener implements DatePicker.OnDateChangedListener {
	public final DBMethod dbMethod;

	public EndDateListener(DBMethod dbMethod) {
		this.dbMethod = dbMethod;
	}

	@Override
	public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		dbMethod.endDate = SearchDates.format(year, monthOfYear, dayOfMonth);
	}
}
