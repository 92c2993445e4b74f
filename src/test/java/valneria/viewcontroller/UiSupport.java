/*
 * Test helpers shared by the screen tests. `open` and `homeForm` build ExpenseManagerActivity
 * either straight from an intent or through HomeActivity's add button, and `started` turns the
 * intent an activity launched into a running screen. `click`, `add`, `confirm` and `press` perform
 * taps and answer dialogs, and each ends by idling the main looper so posted work has run before
 * the caller asserts. The dialog helpers read ShadowDialog's latest dialog, so they must be called
 * right after the action that shows it. `balance`, `lastRecordId` and `same` read results from the
 * database and compare amounts.
 */
package valneria.viewcontroller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.math.BigDecimal;
import java.lang.reflect.Field;

import com.lib.valneria.HomeActivity;
import com.lib.valneria.R;

import app.extras.db.DatabaseConfig;
import app.util.AppPrefs;
import valneria.helper.database.DBMethod;
import valneria.model.DataAccount;
import valneria.view.CWSpinner;

/** Opens the recording form as HomeActivity does and answers the dialogs the screens show, as a user would. */
public final class UiSupport {
    private UiSupport() {
    }

    /** The form for an expense (type 1) or income, editing recordId when above 0. */
    public static ExpenseManagerActivity open(Context context, int type, int recordId) {
        Intent intent = new Intent(context, ExpenseManagerActivity.class);
        intent.putExtra("modeType", type);
        // The edit id is added only when it is positive, so 0 or a negative value opens an empty
        // form for a new record.
        if (recordId > 0)
            intent.putExtra("modeid", recordId);
        // setup runs create, start and resume, so the fragment's views are bound before the caller
        // types into them.
        return Robolectric.buildActivity(ExpenseManagerActivity.class, intent).setup().get();
    }

    /** Types an amount, date, remark and invoice number (or "") on the open form and saves it. */
    public static void save(ExpenseManagerActivity form, String money, String date, String remark, String invoice) {
        form.fragment.mEdMoney.setText(money);
        form.fragment.mEdDate.setText(date);
        form.fragment.mEdRemark.setText(remark);
        form.fragment.mEdInvoice.setText(invoice);
        click(form.fragment.mBtnSave);
    }

    /** The screen the activity started last, which must be of the given class, as it opens. */
    public static <T extends Activity> T started(Activity from, Class<T> type) {
        // getNextStartedActivity takes the intent off the shadow's queue, so a second call returns
        // the launch after it, and a null result makes the next line throw.
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        // Comparing class names makes a test that lands on the wrong screen fail with both names
        // shown.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The launcher's home screen (first-use questions already answered). */
    static HomeActivity home(Context context) {
        // Both flags are written before the activity is built, because the activity reads them
        // during setup.
        AppPrefs.putInt(context, "Pref_FirstUse", 1);
        AppPrefs.putInt(context, "Pref_PrivacyVersion", 1);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Lets the home screen finish the work it posts at startup before a test taps anything.
        ShadowLooper.idleMainLooper();
        return home;
    }

    /** The expense form opened by the home screen's add-expense button. */
    static ExpenseManagerActivity homeForm(Context context) {
        HomeActivity home = home(context);
        click(home.findViewById(R.id.btn_add_expense));
        return started(home, ExpenseManagerActivity.class);
    }

    /**
     * A tap after the double-tap guards have passed: ButterKnife's and the form's own
     * (AppPrefs.isFastClick). The latter reads the wall clock, which Robolectric does not move for
     * app code, so instead of waiting its memory of the previous tap is cleared.
     */
    static void click(View v) {
        try {
            // The field is static, so setLong takes null as its receiver, and a time of 0 makes
            // the next isFastClick see a long gap since the last tap.
            Field last = AppPrefs.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, 0L);
        } catch (ReflectiveOperationException e) {
            // A renamed or missing field shows up as a test failure rather than a tap the guard
            // silently ignores.
            throw new AssertionError(e);
        }
        butterknife.internal.DebounceReset.reset();
        v.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Picks the spinner's "add" entry and saves the name in the dialog that opens. */
    static void add(CWSpinner spinner, String name) {
        spinner.performClick();
        // The dialog list holds the adapter's entries at indices 0 to count-1, plus the add entry
        // after them, so index getCount() selects it; with 3 entries, index 3.
        Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(spinner.getAdapter().getCount());
        // Idling lets the name dialog open before input() searches for its text field.
        ShadowLooper.idleMainLooper();
        input().setText(name);
        confirm();
    }

    /** Presses the positive button of the dialog on screen (platform or AndroidX AlertDialog). */
    static void confirm() {
        press(DialogInterface.BUTTON_POSITIVE);
    }

    static void press(int button) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        // The AndroidX AlertDialog is not a subclass of the platform AlertDialog, so each needs
        // its own cast to reach getButton.
        if (dialog instanceof androidx.appcompat.app.AlertDialog)
            ((androidx.appcompat.app.AlertDialog) dialog).getButton(button).performClick();
        else
            ((android.app.AlertDialog) dialog).getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The text field of the latest dialog (a name or input dialog). */
    static EditText input() {
        // Searches the dialog's whole view tree and returns the first EditText found, or null if
        // it has none.
        return findEdit(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    private static EditText findEdit(View v) {
        // Depth-first search in child order: the first match ends the walk, and a leaf that is not
        // an EditText gives null.
        if (v instanceof EditText)
            return (EditText) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText e = findEdit(((ViewGroup) v).getChildAt(i));
                if (e != null)
                    return e;
            }
        return null;
    }

    static String balance(Context context, int accountId) {
        // Returns the Money text of the account with that ID, or null when no listed account has
        // it.
        for (DataAccount a : new DBMethod().getAccountsFiltered(context, true))
            if (a.ID == accountId)
                return a.Money;
        return null;
    }

    static int lastRecordId(Context context) {
        // On an empty table max(_id) is NULL, which is reported as 0 instead of an error.
        Cursor c = new DatabaseConfig(context).getDatabase().rawQuery("SELECT max(_id) FROM rec_table", null);
        c.moveToFirst();
        int id = c.isNull(0) ? 0 : c.getInt(0);
        c.close();
        return id;
    }

    /** Whether two amounts are equal as numbers ("-40" and "-40.0"). */
    static boolean same(String expected, String actual) {
        // compareTo ignores scale where equals would not, and a string that is not a number throws
        // NumberFormatException.
        return new BigDecimal(expected).compareTo(new BigDecimal(actual)) == 0;
    }
}
