package app.extras.db;

import android.widget.DatePicker;

import valneria.helper.database.DBMethod;

public class RemarkStartDateListener implements DatePicker.OnDateChangedListener {
	public final DBMethod dbMethod;

	public RemarkStartDateListener(DBMethod dbMethod) {
		this.dbMethod = dbMethod;
	}

	@Override
	public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		DBMethod.setStartDate(dbMethod, SearchDates.format(year, monthOfYear, dayOfMonth));
	}
}
