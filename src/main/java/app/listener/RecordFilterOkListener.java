/*
 * Turns the filter dialog's OK into a query. It reads the dates, the three spinners and the two
 * EditTexts, writes the chosen account, kind, remark and invoice back onto RecordActivity, and
 * passes the same values in a Bundle to RecordActivity.applyFilter. Account, kind, remark and
 * invoice are always given a key, holding null when nothing was chosen, while "type" is present
 * only when a kind was picked.
 */
package app.listener;

import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.EditText;

import valneria.viewcontroller.RecordActivity;

/**
 * Click handler for the record filter dialog. It copies the chosen dates, account, kind, remark
 * and invoice into a Bundle and passes it to RecordActivity.applyFilter.
 */
public class RecordFilterOkListener implements DialogInterface.OnClickListener {
  public final RecordActivity activity;
  public final EditText remarkText;
  public final EditText invoiceText;

  public RecordFilterOkListener(RecordActivity activity, EditText remarkText, EditText invoiceText) {
    this.activity = activity;
    this.remarkText = remarkText;
    this.invoiceText = invoiceText;
  }

  // Collects the chosen conditions into a bundle and hands them to the activity
  @Override
  public void onClick(DialogInterface dialog, int which) {
    // A new Bundle on every click, so no key from an earlier filter carries over; "type" in
    // particular is absent unless a kind is chosen.
    Bundle bundle = new Bundle();
    // startDate and endDate are dereferenced without a check, so both must be set before
    // this runs.
    bundle.putString("startDate", activity.startDate.toString());
    bundle.putString("endDate", activity.endDate.toString());
    if (activity.item != null) {
      bundle.putString("item", activity.item.toString());
    }
    // Whatever is put here is always overwritten below by the spinner's account or by null.
    if (activity.account != null) {
      bundle.putString("account", activity.account);
    }
    if (activity.trans != null) {
      bundle.putString("trans", activity.trans);
    }
    // Sets the visible date labels from the same values put in the bundle, so the screen shows the
    // dates of the filter being applied.
    RecordActivity.setStartDateText(activity, activity.startDate.toString());
    RecordActivity.setEndDateText(activity, activity.endDate.toString());
    // A selected id of 0 means no account was picked, so "account" is stored as null.
    if (activity.accountSpinner.getSelectedItemId() != 0) {
      // The first spinner entry has no id, so positions are shifted by one
      Integer value = activity.accountIds.get(activity.accountSpinner.getSelectedItemPosition() - 1);
      // Example: with the spinner at position 3, accountIds.get(2) is read; an id of 15 becomes
      // the string "15" on both the activity and the bundle.
      activity.account = Long.toString(value);
      bundle.putString("account", activity.account);
    } else {
      bundle.putString("account", null);
    }
    // Income takes precedence over expense. "type" is 1 for income, 2 for expense, and is not set
    // when neither is picked.
    if (activity.incomeSpinner.getSelectedItemId() != 0) {
      // Kind ids come from incomeKindIds here and from expenseKindIds below, each offset by one
      // like the account list; the kind is stored as a string in both cases.
      Integer value = activity.incomeKindIds.get(activity.incomeSpinner.getSelectedItemPosition() - 1);
      activity.kind = Long.toString(value);
      bundle.putInt("type", 1);
      bundle.putString("kind", activity.kind);
    } else if (activity.expenseSpinner.getSelectedItemId() != 0) {
      Integer value = activity.expenseKindIds.get(activity.expenseSpinner.getSelectedItemPosition() - 1);
      activity.kind = Long.toString(value);
      bundle.putInt("type", 2);
      bundle.putString("kind", activity.kind);
    } else {
      bundle.putString("kind", null);
    }
    // Empty text stores null rather than an empty remark, and leaves the activity's previous
    // remark unchanged.
    if(!remarkText.getText().toString().equalsIgnoreCase("")) {
      activity.remark = remarkText.getText().toString();
      bundle.putString("remark", activity.remark);
    } else {
      bundle.putString("remark", null);
    }
    // Invoice follows the same rule as remark: only non-empty text replaces activity.invoice and
    // goes into the bundle.
    if(!invoiceText.getText().toString().equalsIgnoreCase("")) {
      activity.invoice = invoiceText.getText().toString();
      bundle.putString("invoice", activity.invoice);
    } else {
      bundle.putString("invoice", null);
    }
    // Called last, after every key is set and the activity's fields are updated, so applyFilter
    // receives the complete filter.
    RecordActivity.applyFilter(activity, bundle);
  }

}
