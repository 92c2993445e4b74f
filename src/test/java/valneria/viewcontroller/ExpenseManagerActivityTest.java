package valneria.viewcontroller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.math.BigDecimal;

import app.extras.db.DatabaseConfig;
import valneria.helper.database.DBMethod;
import valneria.model.DataAccount;
import valneria.model.DataRec;
import valneria.viewcontroller.fragment.ExpenseFragment;

/** The recording form as HomeActivity opens it: add, confirm, save-and-new, edit and delete. */
@RunWith(RobolectricTestRunner.class)
public class ExpenseManagerActivityTest {
    private android.content.Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
    }

    private ExpenseManagerActivity open(int type, int recordId) {
        Intent intent = new Intent(context, ExpenseManagerActivity.class);
        intent.putExtra("modeType", type);
        if (recordId > 0)
            intent.putExtra("modeid", recordId);
        return Robolectric.buildActivity(ExpenseManagerActivity.class, intent).setup().get();
    }

    private static void click(android.view.View v) throws InterruptedException {
        Thread.sleep(600); // past the form's double-tap guard
        butterknife.internal.DebounceReset.reset();
        v.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Answers yes to the confirmation on screen. */
    static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        ((androidx.appcompat.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    private String balance(int accountId) {
        for (DataAccount a : new DBMethod().getAccountsFiltered(context, true))
            if (a.ID == accountId)
                return a.Money;
        return null;
    }

    private int lastRecordId() {
        Cursor c = new DatabaseConfig(context).getDatabase().rawQuery("SELECT max(_id) FROM rec_table", null);
        c.moveToFirst();
        int id = c.isNull(0) ? 0 : c.getInt(0);
        c.close();
        return id;
    }

    private static void money(String a, String b, String expected) {
        assertEquals(0, new BigDecimal(expected).compareTo(new BigDecimal(a).subtract(new BigDecimal(b))));
    }

    @Test
    public void expenseLowersAndIncomeRaisesTheBalance() throws Exception {
        ExpenseManagerActivity activity = open(1, 0);
        ExpenseFragment f = activity.fragment;
        int account = f.accounts.get(f.mSpAcc.getSelectedItemPosition()).ID;
        String before = balance(account);
        f.mEdMoney.setText("120");
        f.mEdDate.setText("2024/03/05");
        f.mEdRemark.setText("lunch");
        click(f.mBtnSave);

        DataRec rec = new DBMethod().getRecord(context, lastRecordId());
        assertEquals(1, rec.Type);
        assertEquals("2024/03/05", rec.Date);
        assertEquals("lunch", rec.Remark);
        assertEquals(account, rec.AccountID);
        assertEquals(f.kinds.get(f.mSpKind.getSelectedItemPosition()).ID, rec.KindID);
        assertEquals(f.subKinds.get(f.mSpKinds.getSelectedItemPosition()).ID, rec.SubKindID);
        assertEquals(f.items.get(f.mSpItem.getSelectedItemPosition()).ID, rec.ItemID);
        money(before, balance(account), "120");
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());

        ExpenseManagerActivity income = open(2, 0);
        income.fragment.mEdMoney.setText("50");
        String beforeIncome = balance(account);
        income.fragment.mSpAcc.setSelection(income.fragment.accounts.size() > 0 ? indexOf(income.fragment, account) : 0);
        click(income.fragment.mBtnSave);
        assertEquals(2, new DBMethod().getRecord(context, lastRecordId()).Type);
        money(balance(account), beforeIncome, "50");
    }

    private static int indexOf(ExpenseFragment f, int accountId) {
        for (int i = 0; i < f.accounts.size(); i++)
            if (f.accounts.get(i).ID == accountId)
                return i;
        return 0;
    }

    @Test
    public void zeroOrNonNumericAmountAsksBeforeSaving() throws Exception {
        ExpenseManagerActivity activity = open(1, 0);
        activity.fragment.mEdMoney.setText("abc");
        int before = lastRecordId();
        click(activity.fragment.mBtnSave);
        assertEquals("0", activity.fragment.mEdMoney.getText().toString());
        assertEquals(before, lastRecordId());
        confirm();
        assertEquals("0", new DBMethod().getRecord(context, lastRecordId()).Money);
    }

    @Test
    public void saveAndNewKeepsThePageOpenWithAClearedForm() throws Exception {
        ExpenseManagerActivity activity = open(1, 0);
        ExpenseFragment f = activity.fragment;
        f.mEdMoney.setText("30");
        f.mEdRemark.setText("bus");
        click(f.mBtnSaveNew);
        assertEquals("bus", new DBMethod().getRecord(context, lastRecordId()).Remark);
        assertFalse(activity.isFinishing());
        assertEquals("0", f.mEdMoney.getText().toString());
        assertEquals("", f.mEdRemark.getText().toString());
    }

    @Test
    public void editReversesTheOldAmountAndDeleteRestoresTheBalance() throws Exception {
        ExpenseManagerActivity add = open(1, 0);
        int account = add.fragment.accounts.get(add.fragment.mSpAcc.getSelectedItemPosition()).ID;
        String start = balance(account);
        add.fragment.mEdMoney.setText("200");
        click(add.fragment.mBtnSave);
        int id = lastRecordId();

        ExpenseManagerActivity edit = open(1, id);
        assertEquals("200", edit.fragment.mEdMoney.getText().toString());
        edit.fragment.mEdMoney.setText("300");
        click(edit.fragment.mBtnSave);
        money(start, balance(account), "300");
        assertEquals("300", new DBMethod().getRecord(context, id).Money);

        ExpenseManagerActivity delete = open(1, id);
        click(delete.findViewById(com.lib.valneria.R.id.btn_delete));
        confirm();
        assertEquals(0, new DBMethod().getRecord(context, id).ID);
        money(start, balance(account), "0");
        assertTrue(Shadows.shadowOf(delete).getResultIntent().getBooleanExtra("delete", false));
    }
}
