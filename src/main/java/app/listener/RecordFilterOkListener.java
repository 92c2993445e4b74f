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
    Bundle bundle = new Bundle();
    // getStartDate and getEndDate are dereferenced without a check, so both must be set before
    // this runs.
    bundle.putString("startDate", RecordActivity.getStartDate(activity).toString());
    bundle.putString("endDate", RecordActivity.getEndDate(activity).toString());
    if (RecordActivity.getItem(activity) != null) {
      bundle.putString("item", RecordActivity.getItem(activity).toString());
    }
    // Whatever is put here is always overwritten below by the spinner's account or by null.
    if (RecordActivity.getAccount(activity) != null) {
      bundle.putString("account", RecordActivity.getAccount(activity));
    }
    if (RecordActivity.getTrans(activity) != null) {
      bundle.putString("trans", RecordActivity.getTrans(activity));
    }
    RecordActivity.setStartDateText(activity, RecordActivity.getStartDate(activity).toString());
    RecordActivity.setEndDateText(activity, RecordActivity.getEndDate(activity).toString());
    // A selected id of 0 means no account was picked, so "account" is stored as null.
    if (RecordActivity.getAccountSpinner(activity).getSelectedItemId() != 0) {
      // The first spinner entry has no id, so positions are shifted by one
      Integer value = RecordActivity.getAccountIds(activity).get(RecordActivity.getAccountSpinner(activity).getSelectedItemPosition() - 1);
      RecordActivity.setAccount(activity, Long.toString(value));
      bundle.putString("account", RecordActivity.getAccount(activity));
    } else {
      bundle.putString("account", null);
    }
    // Income takes precedence over expense. "type" is 1 for income, 2 for expense, and is not set
    // when neither is picked.
    if (RecordActivity.getIncomeSpinner(activity).getSelectedItemId() != 0) {
      Integer value = RecordActivity.getIncomeKindIds(activity).get(RecordActivity.getIncomeSpinner(activity).getSelectedItemPosition() - 1);
      RecordActivity.setKind(activity, Long.toString(value));
      bundle.putInt("type", 1);
      bundle.putString("kind", RecordActivity.getKind(activity));
    } else if (RecordActivity.getExpenseSpinner(activity).getSelectedItemId() != 0) {
      Integer value = RecordActivity.getExpenseKindIds(activity).get(RecordActivity.getExpenseSpinner(activity).getSelectedItemPosition() - 1);
      RecordActivity.setKind(activity, Long.toString(value));
      bundle.putInt("type", 2);
      bundle.putString("kind", RecordActivity.getKind(activity));
    } else {
      bundle.putString("kind", null);
    }
    // Empty text stores null rather than an empty remark, and leaves the activity's previous
    // remark unchanged.
    if(!remarkText.getText().toString().equalsIgnoreCase("")) {
      RecordActivity.setRemark(activity, remarkText.getText().toString());
      bundle.putString("remark", RecordActivity.getRemark(activity));
    } else {
      bundle.putString("remark", null);
    }
    if(!invoiceText.getText().toString().equalsIgnoreCase("")) {
      RecordActivity.setInvoice(activity, invoiceText.getText().toString());
      bundle.putString("invoice", RecordActivity.getInvoice(activity));
    } else {
      bundle.putString("invoice", null);
    }
    RecordActivity.applyFilter(activity, bundle);
  }

}
