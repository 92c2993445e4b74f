/*
 * Opens a DatePickerDialog seeded with the activity's startYear, startMonth and startDay; a
 * DateSetListener built from this selector handles the chosen date.
 */
package app.listener;

import android.app.DatePickerDialog;
import android.view.View;

import valneria.viewcontroller.RecordActivity;

/** Click on the filter's start date: a date picker from the current start date, answered by DateSetListener. */
public class StartDateSelector implements View.OnClickListener {
  public final RecordActivity activity;

  public StartDateSelector(RecordActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    // A new dialog is built on every click, so it always starts from the activity's current start
    // fields.
    new DatePickerDialog(activity, new DateSetListener(this), activity.startYear, activity.startMonth, activity.startDay).show();
  }
}
