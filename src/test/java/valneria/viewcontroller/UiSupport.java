package valneria.viewcontroller;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.math.BigDecimal;
import java.lang.reflect.Field;

import app.extras.db.DatabaseConfig;
import app.util.AppPrefs;
import valneria.helper.database.DBMethod;
import valneria.model.DataAccount;

/** Opens the recording form as HomeActivity does and answers the dialogs the screens show, as a user would. */
public final class UiSupport {
    private UiSupport() {
    }

    /** The form for an expense (type 1) or income, editing recordId when above 0. */
    public static ExpenseManagerActivity open(Context context, int type, int recordId) {
        Intent intent = new Intent(context, ExpenseManagerActivity.class);
        intent.putExtra("modeType", type);
        if (recordId > 0)
            intent.putExtra("modeid", recordId);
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

    /**
     * A tap after the double-tap guards have passed: ButterKnife's and the form's own
     * (AppPrefs.isFastClick). The latter reads the wall clock, which Robolectric does not move for
     * app code, so instead of waiting its memory of the previous tap is cleared.
     */
    static void click(View v) {
        try {
            Field last = AppPrefs.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, 0L);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        butterknife.internal.DebounceReset.reset();
        v.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Presses the positive button of the dialog on screen (platform or AndroidX AlertDialog). */
    static void confirm() {
        press(DialogInterface.BUTTON_POSITIVE);
    }

    static void press(int button) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        if (dialog instanceof androidx.appcompat.app.AlertDialog)
            ((androidx.appcompat.app.AlertDialog) dialog).getButton(button).performClick();
        else
            ((android.app.AlertDialog) dialog).getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The text field of the latest dialog (a name or input dialog). */
    static EditText input() {
        return findEdit(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    private static EditText findEdit(View v) {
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
        for (DataAccount a : new DBMethod().getAccountsFiltered(context, true))
            if (a.ID == accountId)
                return a.Money;
        return null;
    }

    static int lastRecordId(Context context) {
        Cursor c = new DatabaseConfig(context).getDatabase().rawQuery("SELECT max(_id) FROM rec_table", null);
        c.moveToFirst();
        int id = c.isNull(0) ? 0 : c.getInt(0);
        c.close();
        return id;
    }

    /** Whether two amounts are equal as numbers ("-40" and "-40.0"). */
    static boolean same(String expected, String actual) {
        return new BigDecimal(expected).compareTo(new BigDecimal(actual)) == 0;
    }
}
