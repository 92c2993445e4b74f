/*
 * Robolectric tests drive the recording form through its fragment's fields and buttons, then check
 * the result in the database through DBMethod and in the template store through
 * CycleTemplateStore. The opening helpers pass the shared application context to UiSupport, so
 * balances and the latest record id are read from the same store the form writes to. Amounts are
 * checked as BigDecimal differences between balances taken before and after each action, so no
 * test depends on an account's starting balance. Template tests first save or seed templates, then
 * open the picker dialog and act on its list.
 */
package valneria.viewcontroller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static valneria.viewcontroller.UiSupport.balance;
import static valneria.viewcontroller.UiSupport.click;
import static valneria.viewcontroller.UiSupport.confirm;
import static valneria.viewcontroller.UiSupport.lastRecordId;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.math.BigDecimal;
import java.util.List;

import app.extras.CycleTemplateStore;
import com.lib.valneria.R;
import valneria.helper.database.DBMethod;
import valneria.model.DataCycle;
import valneria.model.DataRec;
import valneria.viewcontroller.fragment.ExpenseFragment;

/** The recording form as HomeActivity opens it: add, confirm, save-and-new, edit, delete and templates (fill, edit, reorder, delete). */
@RunWith(RobolectricTestRunner.class)
public class ExpenseManagerActivityTest {
    /**
     * The form, DBMethod and CycleTemplateStore all use this one application context, so rows the
     * activity writes are visible to the assertions.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    private ExpenseManagerActivity open(int type, int recordId) {
        return UiSupport.open(context, type, recordId);
    }

    private String balance(int accountId) {
        return UiSupport.balance(context, accountId);
    }

    private int lastRecordId() {
        return UiSupport.lastRecordId(context);
    }

    /**
     * Compares a minus b with expected by value through compareTo, so "150" and "150.00" still
     * match; for example money("200", "80", "120") passes. Callers pass the larger balance first:
     * before-minus-after for an expense, after-minus-before for income.
     */
    private static void money(String a, String b, String expected) {
        assertEquals(0, new BigDecimal(expected).compareTo(new BigDecimal(a).subtract(new BigDecimal(b))));
    }

    @Test
    public void expenseLowersAndIncomeRaisesTheBalance() {
        // Type 1 opens an expense form, and record id 0 opens a blank form rather than an existing
        // record.
        ExpenseManagerActivity activity = open(1, 0);
        ExpenseFragment f = activity.fragment;
        // The account is read from the spinner's default position so that the balance check uses
        // the account the record is saved to.
        int account = f.accounts.get(f.mSpAcc.getSelectedItemPosition()).ID;
        String before = balance(account);
        f.mEdMoney.setText("120");
        f.mEdDate.setText("2024/03/05");
        f.mEdRemark.setText("lunch");
        click(f.mBtnSave);

        // The newest record id is the row this save created, and its account, kind, sub-kind and
        // item must match the spinners' current picks.
        DataRec rec = new DBMethod().getRecord(context, lastRecordId());
        assertEquals(1, rec.Type);
        assertEquals("2024/03/05", rec.Date);
        assertEquals("lunch", rec.Remark);
        assertEquals(account, rec.AccountID);
        assertEquals(f.kinds.get(f.mSpKind.getSelectedItemPosition()).ID, rec.KindID);
        assertEquals(f.subKinds.get(f.mSpKinds.getSelectedItemPosition()).ID, rec.SubKindID);
        assertEquals(f.items.get(f.mSpItem.getSelectedItemPosition()).ID, rec.ItemID);
        // An expense of 120 must lower the balance by exactly 120.
        money(before, balance(account), "120");
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());

        ExpenseManagerActivity income = open(2, 0);
        income.fragment.mEdMoney.setText("50");
        // The income baseline is taken after the expense, so only the 50 is measured.
        String beforeIncome = balance(account);
        click(income.fragment.mBtnSave);
        assertEquals(2, new DBMethod().getRecord(context, lastRecordId()).Type);
        money(balance(account), beforeIncome, "50");
    }

    @Test
    public void zeroOrNonNumericAmountAsksBeforeSaving() {
        ExpenseManagerActivity activity = open(1, 0);
        activity.fragment.mEdMoney.setText("abc");
        int before = lastRecordId();
        // A non-numeric amount is reset to "0" and nothing is written yet; the unchanged last
        // record id shows no row was added before the dialog is accepted.
        click(activity.fragment.mBtnSave);
        assertEquals("0", activity.fragment.mEdMoney.getText().toString());
        assertEquals(before, lastRecordId());
        // Accepting the confirmation saves the record with an amount of "0".
        confirm();
        assertEquals("0", new DBMethod().getRecord(context, lastRecordId()).Money);
    }

    @Test
    public void saveAndNewKeepsThePageOpenWithAClearedForm() {
        ExpenseManagerActivity activity = open(1, 0);
        ExpenseFragment f = activity.fragment;
        f.mEdMoney.setText("30");
        f.mEdRemark.setText("bus");
        // Save-and-new writes the record but keeps the activity running, and resets the amount to
        // "0" and the remark to empty for the next entry.
        click(f.mBtnSaveNew);
        assertEquals("bus", new DBMethod().getRecord(context, lastRecordId()).Remark);
        assertFalse(activity.isFinishing());
        assertEquals("0", f.mEdMoney.getText().toString());
        assertEquals("", f.mEdRemark.getText().toString());
    }

    @Test
    public void editReversesTheOldAmountAndDeleteRestoresTheBalance() {
        ExpenseManagerActivity add = open(1, 0);
        int account = add.fragment.accounts.get(add.fragment.mSpAcc.getSelectedItemPosition()).ID;
        // start is the balance before the record exists, and every later check in this test
        // measures from it.
        String start = balance(account);
        add.fragment.mEdMoney.setText("200");
        click(add.fragment.mBtnSave);
        int id = lastRecordId();

        // Opening with the saved id loads that record into the form for editing, so its amount
        // shows as "200".
        ExpenseManagerActivity edit = open(1, id);
        assertEquals("200", edit.fragment.mEdMoney.getText().toString());
        edit.fragment.mEdMoney.setText("300");
        click(edit.fragment.mBtnSave);
        // Editing reverses the old 200 before applying 300, so the net change from start is 300
        // and not 500.
        money(start, balance(account), "300");
        assertEquals("300", new DBMethod().getRecord(context, id).Money);

        ExpenseManagerActivity delete = open(1, id);
        // The delete button belongs to the activity's layout, not the fragment's; once confirmed,
        // the row is gone and getRecord returns an empty record with ID 0.
        click(delete.findViewById(R.id.btn_delete));
        confirm();
        assertEquals(0, new DBMethod().getRecord(context, id).ID);
        // Deleting reverses the 300, so the balance returns to start.
        money(start, balance(account), "0");
        assertTrue(Shadows.shadowOf(delete).getResultIntent().getBooleanExtra("delete", false));
    }

    /** The template picker's list, after tapping the page's template button. */
    private static ListView templetList(ExpenseManagerActivity activity) {
        click(activity.findViewById(R.id.btn_templet));
        // The picker's content view is taken as the list, so this cast holds only while
        // templetDialog is an AlertDialog built around a list.
        return (ListView) Shadows.shadowOf((AlertDialog) activity.templetDialog).getView();
    }

    @Test
    public void formSavedAsATemplateFillsANewFormAndIsEditedFromThePicker() {
        ExpenseManagerActivity activity = open(1, 0);
        ExpenseFragment f = activity.fragment;
        f.mEdMoney.setText("75");
        f.mEdRemark.setText("gym");
        // mBtnInvoice saves the form as a template: it asks for a name prefilled with the remark
        // and leaves the page open.
        click(f.mBtnInvoice);
        EditText name = UiSupport.input();
        assertEquals("gym", name.getText().toString());
        name.setText("Gym fee");
        confirm();
        List<DataCycle> saved = new CycleTemplateStore().loadCycles(context);
        assertEquals(1, saved.size());
        assertEquals("Gym fee", saved.get(0).Name);
        assertEquals(1, saved.get(0).Type);
        assertFalse(activity.isFinishing());

        ExpenseManagerActivity next = UiSupport.homeForm(context);
        ListView list = templetList(next);
        assertEquals(2, list.getAdapter().getCount()); // section header and the template
        // Row 0 is the section header, so position 1 is the first template; tapping it fills the
        // amount and remark and closes the picker.
        list.performItemClick(null, 1, 1);
        assertEquals("75", next.fragment.mEdMoney.getText().toString());
        assertEquals("gym", next.fragment.mEdRemark.getText().toString());
        assertFalse(next.templetDialog.isShowing());

        // Reopening the picker and pressing its positive button puts the list into edit mode,
        // where a row tap offers edit or delete instead of filling the form.
        list = templetList(next);
        ((AlertDialog) next.templetDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        editModeChoice(list, 1, 0);
        // Choosing edit starts a new ExpenseManagerActivity titled with the template's name.
        ExpenseManagerActivity edit = UiSupport.started(next, ExpenseManagerActivity.class);
        assertEquals("Gym fee", edit.mTitle.getText().toString());
        assertEquals("75", edit.fragment.mEdMoney.getText().toString());
        edit.fragment.mEdMoney.setText("80");
        click(edit.fragment.mBtnSave);
        // Saving from template edit asks for the name again, prefilled with the current name;
        // confirming overwrites the same template, so the store still holds one entry, now with
        // 80.
        assertEquals("Gym fee", UiSupport.input().getText().toString());
        confirm();
        saved = new CycleTemplateStore().loadCycles(context);
        assertEquals(1, saved.size());
        assertEquals("80", saved.get(0).Money);
        assertTrue(edit.isFinishing());
    }

    /** Taps a row of the picker in edit mode and picks edit (0) or delete (1). */
    private static void editModeChoice(ListView list, int row, int choice) {
        // With a null view, the row index serves as both position and id.
        list.performItemClick(null, row, row);
        Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(choice);
        // Idling runs posted work, such as starting the edit screen or refreshing the list, before
        // the caller makes its assertions.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Seeds a template straight into the store; Name and Remark both take the given text so that
     * remarks() can tell the templates apart.
     */
    private DataCycle template(int id, String remark) {
        DataCycle c = new DataCycle();
        c.ID = id;
        c.Name = remark;
        c.Remark = remark;
        c.Money = "10";
        c.Type = 1;
        c.KindID = 1;
        c.SubKindID = 1;
        c.AccountID = 1;
        c.ItemID = 1;
        new CycleTemplateStore().saveCycle(context, c, true);
        return c;
    }

    /**
     * Simulates a drag with down, move and up events 10 ms apart at the row's horizontal middle,
     * each one pixel below a row's top; from and to are indexes among visible children, header
     * included, not adapter positions.
     */
    private static void drag(ListView list, int from, int to) {
        float x = list.getChildAt(from).getWidth() / 2f;
        float fromY = list.getChildAt(from).getTop() + 1;
        float toY = list.getChildAt(to).getTop() + 1;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, fromY, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, toY, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, toY, 0));
        ShadowLooper.idleMainLooper();
    }

    private String remarks() {
        StringBuilder b = new StringBuilder();
        List<DataCycle> cycles = new CycleTemplateStore().loadCycles(context);
        // Sorting by descending Order gives the display order, so seeding rent, phone and water
        // yields "rent;phone;water;".
        java.util.Collections.sort(cycles, (a, c) -> c.Order - a.Order);
        for (DataCycle c : cycles)
            b.append(c.Remark).append(';');
        return b.toString();
    }

    @Test
    public void templateListReordersByDragAndDeletesInEditMode() {
        template(1, "rent");
        template(2, "phone");
        template(3, "water");
        ExpenseManagerActivity activity = open(1, 0);
        ListView list = templetList(activity);
        assertEquals("rent;phone;water;", remarks());
        ((AlertDialog) activity.templetDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Edit mode is needed before rows can be dragged.
        ShadowLooper.idleMainLooper();

        // Child 0 is the header, so dragging child 3 onto child 1 moves the third template, water,
        // to the top.
        drag(list, 3, 1);
        assertEquals("water;rent;phone;", remarks());

        // After the drag, row 2 holds rent; choice 1 is delete, and confirming removes it from the
        // store.
        editModeChoice(list, 2, 1);
        confirm();
        assertEquals("water;phone;", remarks());
        // The adapter now counts three rows: the header plus the two remaining templates.
        assertEquals(3, list.getAdapter().getCount());
    }
}
