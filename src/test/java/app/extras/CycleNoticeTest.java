/*
 * Seeds recurring entries through CycleNotice.saveCycle, then runs the start-up check on a fresh
 * activity and answers its alert dialog. Confirming writes one record per due occurrence, moves
 * the first account's balance (expenses down, income up) and reports completion to the callback.
 * Passing writes nothing and leaves the balance as it was. After a pass, a second check over the
 * same occurrences shows no dialog.
 */
package app.extras;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import app.extras.db.DatabaseConfig;
import valneria.helper.database.DBMethod;
import valneria.model.DataCycle;

/** The due-cycle notice at start: confirm records each due occurrence and moves the balance; pass skips them. */
@RunWith(RobolectricTestRunner.class)
public class CycleNoticeTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Returns the date the given number of days before today in the yyyy/MM/dd form used by cycle
     * dates; 0 gives today.
     */
    private static String daysAgo(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -days);
        return new SimpleDateFormat("yyyy/MM/dd", Locale.US).format(c.getTime());
    }

    /**
     * Type 1 acts as an expense and 2 as income, as the balance check shows; frequency 0 is daily
     * and 1 monthly, per the test's own notes. The end date lies far ahead so every cycle is still
     * running today.
     */
    private void cycle(int id, int type, String money, int frequency, String start) {
        DataCycle c = new DataCycle();
        c.ID = id;
        c.Type = type;
        c.Money = money;
        c.Cycle = frequency;
        c.Date = start;
        c.EndDate = "2099/12/31";
        c.KindID = 1;
        c.SubKindID = 1;
        c.AccountID = 1;
        c.ItemID = 1;
        c.Remark = type == 1 ? "gym" : "allowance";
        new CycleNotice().saveCycle(context, c, true);
    }

    private int records() {
        // Counts every row in rec_table, which is every record written so far.
        Cursor c = new DatabaseConfig(context).getDatabase().rawQuery("SELECT count(*) FROM rec_table", null);
        c.moveToFirst();
        int n = c.getInt(0);
        c.close();
        return n;
    }

    private String balance() {
        // Balance of the first account returned, kept as its stored money string.
        return new DBMethod().getAccounts(context).get(0).Money;
    }

    /** Runs the start-up check and answers its dialog with the given button. */
    private boolean check(int button) {
        final boolean[] completed = new boolean[1];
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // The callback sets the flag only when the check reports completion, and check returns
        // that flag to its caller.
        CycleNotice.checkCycleNotice(home, () -> completed[0] = true);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(button).performClick();
        // Runs the work posted by the button click before the flag is read.
        ShadowLooper.idleMainLooper();
        return completed[0];
    }

    @Test
    public void confirmRecordsEachDueOccurrenceWithExpenseDownAndIncomeUp() {
        cycle(1, 1, "100", 0, daysAgo(3)); // daily expense: 4 occurrences up to today
        cycle(2, 2, "30", 1, daysAgo(0));  // monthly income: today's
        assertTrue(check(DialogInterface.BUTTON_POSITIVE));
        assertEquals(5, records());
        // Four daily expenses of 100 and one income of 30 give 30 − 400 = −370; compareTo ignores
        // any difference in scale in the stored string.
        assertEquals(0, new BigDecimal("-370").compareTo(new BigDecimal(balance())));
        // With kind 1 there are four records of type 1, the expenses, and one of type 2, the
        // income.
        assertEquals(4, new DBMethod().countRecordsByKindAndType(context, 1, 1));
        assertEquals(1, new DBMethod().countRecordsByKindAndType(context, 1, 2));
    }

    @Test
    public void passRecordsNothingAndTheSameOccurrencesAreNotAskedAgain() {
        cycle(1, 1, "100", 0, daysAgo(1));
        assertFalse(check(DialogInterface.BUTTON_NEGATIVE));
        assertEquals(0, records());
        assertEquals(0, BigDecimal.ZERO.compareTo(new BigDecimal(balance())));
        // Reset so that the lookup below sees only what the second check shows.
        ShadowAlertDialog.reset();
        CycleNotice.checkCycleNotice(Robolectric.buildActivity(Activity.class).setup().get(), null);
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
    }
}
