/*
 * Takes the date picked in a DatePickerDialog and writes it into the record activity's start-date
 * fields. It keeps the raw picker values, builds a year/month/day display string and shows that
 * string in the start-date view.
 */
package app.listener;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import valneria.viewcontroller.RecordActivity;

public class DateSetListener implements DatePickerDialog.OnDateSetListener {
  public final StartDateSelector owner;

  public DateSetListener(StartDateSelector owner) {
    this.owner = owner;
  }

  @Override
  public void onDateSet(DatePicker view, int year, int month, int day) {
    owner.activity.startYear = year;
    // The picker's month starts at zero and is stored as given. Only the display string adds one,
    // so month 0 is shown through formatDatePart with 1.
    owner.activity.startMonth = month;
    owner.activity.startDay = day;
    owner.activity.startDate = new StringBuilder().append(year).append("/").append(RecordActivity.formatDatePart(owner.activity, month + 1)).append("/").append(RecordActivity.formatDatePart(owner.activity, day));
    owner.activity.startDateView.setText(owner.activity.startDate);
  }
}
