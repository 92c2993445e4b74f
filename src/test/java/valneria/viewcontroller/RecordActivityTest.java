/*
 * Robolectric test of record search. It inserts an account and records directly through
 * DatabaseConfig and adds one more record through the recording form opened from the home page. It
 * then opens the search screen from the record list page and fills in the filter dialog. found()
 * joins the remarks of the activity's current results, so each filter pass can be checked as a
 * single string.
 */
package valneria.viewcontroller;

import static org.junit.Assert.assertEquals;

import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import com.lib.valneria.HomeActivity;
import com.lib.valneria.R;
import app.extras.db.DatabaseConfig;
import valneria.model.DataRec;

/** Record search, opened from the record list page: the filter dialog's date range, account, kind (income or expense) and remark. */
@RunWith(RobolectricTestRunner.class)
public class RecordActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Taps a date field, sets the picker and accepts it; the month is zero-based as in
     * DatePickerDialog, so 1 means the second month, and idling lets the chosen date reach the
     * field.
     */
    private static void pickDate(android.view.View field, int year, int month, int day) {
        field.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static String found(RecordActivity activity) {
        StringBuilder b = new StringBuilder();
        for (DataRec r : activity.records)
            b.append(r.Remark).append(';');
        return b.toString();
    }

    @Test
    public void searchByDateRangeAccountKindAndRemark() {
        DatabaseConfig db = new DatabaseConfig(context);
        ContentValues bank = new ContentValues();
        bank.put("acctext", "Bank");
        // Adding a second account gives the account spinner more than one entry to choose from.
        db.getDatabase().insert("acc_table", null, bank);
        // Every remark here contains the word coffee, so the remark filter alone cannot narrow the
        // results; the date range, account and kind filters must do it.
        db.insertRecord("10", "2024/01/05", "1", "1", "1", "coffee beans", "1", "", "", "", "0,0", "", "0", "1", "", "", "");
        db.insertRecord("25", "2024/02/11", "1", "1", "2", "coffee with Amy", "1", "", "", "", "0,0", "", "0", "1", "", "", "");
        db.insertRecord("30", "2024/02/12", "1", "1", "1", "coffee refund", "1", "", "", "", "0,0", "", "0", "1");
        db.insertRecord("40", "2024/03/01", "1", "1", "1", "coffee", "1", "", "", "", "0,0", "", "0", "1", "", "", "");

        HomeActivity home = UiSupport.home(context);
        UiSupport.click(home.findViewById(R.id.btn_add_expense));
        // The record saved through the form is the one the first search is expected to find.
        UiSupport.save(UiSupport.started(home, ExpenseManagerActivity.class), "20", "2024/02/10", "coffee", "");
        // Page 1 of the view pager is the record list page that holds the search button.
        home.viewPager.setCurrentItem(1);
        UiSupport.click(home.findViewById(R.id.btn_record_search));
        RecordActivity activity = UiSupport.started(home, RecordActivity.class);
        activity.findViewById(R.id.btn_filter).performClick();
        pickDate(activity.startDateView, 2024, 1, 1);
        pickDate(activity.endDateView, 2024, 1, 29);
        activity.accountSpinner.setSelection(1);           // Cash
        activity.expenseSpinner.setSelection(1);           // Food
        ((EditText) activity.filterDialog.findViewById(R.id.filter_remark)).setText("coffee");
        activity.filterDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("coffee;", found(activity));
        // The start-date label shows the first day of the second month, which confirms the
        // zero-based month passed to pickDate was applied.
        assertEquals("2024/02/01", ((android.widget.TextView) activity.findViewById(R.id.tv_start_date)).getText().toString());

        activity.findViewById(R.id.btn_filter).performClick();
        // A second pass that keeps the earlier choices and selects the income kind returns only
        // the refund record.
        activity.incomeSpinner.setSelection(1);            // the income kind
        activity.filterDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("coffee refund;", found(activity));
    }
}
