/*
 * Adds a monthly expense cycle from CycleActivity, then edits it from its row. The form helper
 * builds the ExpenseManagerActivity the list started from that same intent, and saved clicks save
 * and returns RESULT_OK to the list. Cycles are read back through CycleNotice. Saving one leaves
 * the record table and account 1's balance unchanged.
 */
package valneria.viewcontroller;

import static org.junit.Assert.assertEquals;
import static valneria.viewcontroller.UiSupport.click;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import com.lib.valneria.R;
import app.extras.CycleNotice;
import valneria.model.DataCycle;

/** The cycle list: add a monthly expense cycle through the form in Cycle mode, then edit it. */
@RunWith(RobolectricTestRunner.class)
public class CycleActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** Opens the form the list started, lets the test fill it, saves, and hands the result back. */
    private ExpenseManagerActivity form(CycleActivity list) {
        ShadowActivity shadow = Shadows.shadowOf(list);
        // Peeking leaves the started intent queued, so saved can take it again when delivering the
        // result.
        Intent started = shadow.peekNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(ExpenseManagerActivity.class, started).setup().get();
    }

    private static void saved(CycleActivity list, ExpenseManagerActivity form) {
        click(form.fragment.mBtnSave);
        ShadowActivity shadow = Shadows.shadowOf(list);
        // The result carries null data, and the row count checked afterwards shows the list
        // refreshed on RESULT_OK.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void addAndEditACycle() {
        String balance = UiSupport.balance(context, 1);
        CycleActivity list = Robolectric.buildActivity(CycleActivity.class).setup().get();
        list.findViewById(R.id.btn_add_expense).performClick();
        ExpenseManagerActivity add = form(list);
        add.fragment.mEdMoney.setText("500");
        add.fragment.mEdRemark.setText("rent");
        // Frequency position 1 is stored as Cycle 1.
        add.fragment.mSpFrequency.setSelection(1);
        saved(list, add);

        List<DataCycle> cycles = new CycleNotice().loadCycles(context);
        assertEquals(1, cycles.size());
        assertEquals("rent", cycles.get(0).Remark);
        assertEquals("500", cycles.get(0).Money);
        assertEquals(1, cycles.get(0).Type);
        assertEquals(1, cycles.get(0).Cycle);
        // A last record id of 0 and an unchanged balance mean saving a cycle wrote no record.
        assertEquals(0, UiSupport.lastRecordId(context));
        assertEquals(balance, UiSupport.balance(context, 1));
        ListView rows = list.findViewById(R.id.list_cycles);
        assertEquals(1, rows.getAdapter().getCount());

        // Clicking the row opens the form prefilled with the cycle, and saving it updates that
        // cycle in place, so the count stays at one.
        rows.performItemClick(null, 0, 0);
        ExpenseManagerActivity edit = form(list);
        assertEquals("500", edit.fragment.mEdMoney.getText().toString());
        edit.fragment.mEdMoney.setText("550");
        saved(list, edit);
        cycles = new CycleNotice().loadCycles(context);
        assertEquals(1, cycles.size());
        assertEquals("550", cycles.get(0).Money);
        assertEquals(1, cycles.get(0).Cycle);
    }
}
