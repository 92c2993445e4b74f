/*
 * Exercises the sub-kind and item list screens that a long press on the form's spinners opens,
 * using UiSupport to open the home form, add entries, save and answer dialogs. `options` taps a
 * list row and picks an entry in the menu dialog it opens: in these tests choice 0 renames and
 * choice 1 deletes. `subKindNames` reads the expense sub-kinds of kind 1 straight from the
 * database, so each step is checked against storage as well as against the list on screen. Each
 * test first records data through the form, so the later delete has something to reach.
 */
package valneria.viewcontroller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import valneria.helper.database.DBMethod;
import valneria.model.DataKind;

/** The sub-kind and item lists, opened by a long press on the form's spinners: rename a sub-kind, delete one with its records (balance recomputed), delete an item. */
@RunWith(RobolectricTestRunner.class)
public class SubKindActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The row click opens an options dialog, and idling the looper afterwards lets the chosen
     * action show its own dialog before the caller answers it.
     */
    private static void options(ListView list, int row, int choice) {
        list.performItemClick(list.getAdapter().getView(row, null, list), row, list.getAdapter().getItemId(row));
        Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(choice);
        ShadowLooper.idleMainLooper();
    }

    private String subKindNames() {
        // Only the ID is set, because it is what selects the kind whose sub-kinds are listed.
        DataKind food = new DataKind();
        food.ID = 1;
        // Names are joined with ';' so that order and count are compared in one string, for
        // example "Meals;Sweets;".
        StringBuilder names = new StringBuilder();
        for (valneria.model.DataSubKind s : new DBMethod().getSubKindsOf(context, DBMethod.EKindMode.expense, food))
            names.append(s.Title).append(';');
        return names.toString();
    }

    @Test
    public void renameAndDeleteASubKindWithItsRecords() {
        ExpenseManagerActivity form = UiSupport.homeForm(context);
        // Adds the sub-kind and saves a 40 expense under it, so the first account's balance
        // becomes -40.
        UiSupport.add(form.fragment.mSpKinds, "Snacks");
        form.fragment.mEdMoney.setText("40");
        UiSupport.click(form.fragment.mBtnSaveNew);
        assertTrue(UiSupport.same("-40", new DBMethod().getAccounts(context).get(0).Money));

        form.fragment.mSpKinds.performLongClick();
        SubKindActivity activity = UiSupport.started(form, SubKindActivity.class);
        ListView list = activity.kindListView;
        // Row 0 is the existing "Meals" entry, so row 1 is the added sub-kind, and choice 0 opens
        // its rename dialog.
        options(list, 1, 0);
        AlertDialog rename = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) Shadows.shadowOf(rename).getView()).setText("Sweets");
        UiSupport.confirm();
        assertEquals("Meals;Sweets;", subKindNames());
        assertEquals("Sweets", list.getAdapter().getItem(1));

        // Deleting the sub-kind also removes its 40 expense, so the balance must return from -40
        // to 0 and the record count query must find none.
        options(list, 1, 1);
        UiSupport.confirm();
        assertEquals("Meals;", subKindNames());
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(0, new DBMethod().countRecordsByKindAndType(context, 2, 1));
        assertTrue(UiSupport.same("0", new DBMethod().getAccounts(context).get(0).Money));
    }

    @Test
    public void longPressDeletesAnItem() {
        ExpenseManagerActivity form = UiSupport.homeForm(context);
        UiSupport.add(form.fragment.mSpItem, "Trip");
        form.fragment.mSpItem.performLongClick();
        ItemActivity activity = UiSupport.started(form, ItemActivity.class);
        ListView list = activity.findViewById(com.lib.valneria.R.id.list_items);
        // Two rows: the item that was already there and the added "Trip".
        assertEquals(2, list.getAdapter().getCount());
        // Calls the long-click listener directly on row 1, the added item, and then confirms the
        // delete dialog.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
        UiSupport.confirm();
        assertFalse(DBMethod.itemExists(context, "Trip"));
        assertEquals(1, list.getAdapter().getCount());

        // Even a cancelled result must leave the form with one item, so the form has to reload its
        // items from storage rather than rely on the result code.
        Shadows.shadowOf(form).receiveResult(activity.getIntent(), Activity.RESULT_CANCELED, null);
        ShadowLooper.idleMainLooper();
        assertEquals(1, form.fragment.items.size());
    }
}
