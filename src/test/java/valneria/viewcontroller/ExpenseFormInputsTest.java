/*
 * Exercises the expense form's input helpers through UiSupport. These cover the spinners' add-name
 * dialogs, the kind rename by long press, the invoice QR scan with its detail lookup against a
 * LocalServer, voice input, the photo's long-press menu and the map screen's location. Results
 * from other apps are injected with answer, which takes the form's last activity-for-result intent
 * and returns it with RESULT_OK. tearDown clears the valneria.server property and stops the server
 * when one was started.
 */
package valneria.viewcontroller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static valneria.viewcontroller.UiSupport.add;
import static valneria.viewcontroller.UiSupport.click;
import static valneria.viewcontroller.UiSupport.confirm;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.speech.RecognizerIntent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import com.lib.valneria.R;
import localserver.LocalServer;
import valneria.view.CWSpinner;
import valneria.helper.database.DBMethod;
import valneria.model.DataRec;
import valneria.viewcontroller.fragment.ExpenseFragment;

/** The form's helpers: the spinners' "add" dialogs and the kind's long press, invoice scan, voice input and location. */
@RunWith(RobolectricTestRunner.class)
public class ExpenseFormInputsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Set only by the scan case; otherwise it stays null, which tearDown checks before stopping
     * it.
     */
    private LocalServer server;

    @After
    public void tearDown() {
        System.clearProperty("valneria.server");
        if (server != null)
            server.stop();
    }

    /**
     * Duplicate-name refusals are reported as toasts, so this reads the latest one.
     */
    private String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void kindSubKindAndItemAddedThroughTheSpinnersRefusingBadNamesAndTheKindRenamedByALongPress() {
        ExpenseFragment f = UiSupport.homeForm(context).fragment;
        // The default kind's and the default account's icons are shown.
        for (CWSpinner spinner : new CWSpinner[] {f.mSpKind, f.mSpAcc})
            assertEquals(android.view.View.VISIBLE, spinner.getSelectedView().findViewById(R.id.spinner_icon).getVisibility());
        // An empty name is refused with an alert dialog rather than a toast.
        add(f.mSpKind, "");
        assertTrue(ShadowDialog.getLatestDialog().isShowing()); // the empty-name alert
        // Names are compared without case, so "food" clashes with the default Food and the kind
        // list stays at one entry.
        add(f.mSpKind, "food");
        assertEquals(context.getString(R.string.err_kind_already_exist), toast());
        assertEquals(1, f.kinds.size());
        // An accepted name is both added to the list and selected.
        add(f.mSpKind, "Travel");
        assertEquals(2, f.kinds.size());
        assertEquals("Travel", f.kinds.get(f.mSpKind.getSelectedItemPosition()).Title);

        // Taxi goes under the selected kind, Travel, which had no sub-kinds, so after the refused
        // "taxi" the list holds just Taxi.
        add(f.mSpKinds, "Taxi");
        assertEquals("Taxi", f.subKinds.get(f.mSpKinds.getSelectedItemPosition()).Title);
        add(f.mSpKinds, "taxi");
        assertEquals(context.getString(R.string.err_subkind_already_exist), toast());
        assertEquals(1, f.subKinds.size());

        // General is the default item, so it is refused before Trip is accepted and selected.
        add(f.mSpItem, "General");
        assertEquals(context.getString(R.string.err_item_already_exist), toast());
        add(f.mSpItem, "Trip");
        assertEquals(2, f.items.size());
        assertEquals("Trip", f.items.get(f.mSpItem.getSelectedItemPosition()).Title);
        assertTrue(DBMethod.kindExists(context, DBMethod.EKindMode.expense, "Travel"));
        assertTrue(DBMethod.subKindExists(context, DBMethod.EKindMode.expense, "Taxi"));
        assertTrue(DBMethod.itemExists(context, "Trip"));

        // The long press opens an input prefilled with the selected kind's title. Confirming
        // renames that kind in place, so the count stays at two and the old name is gone from the
        // database.
        f.mSpKind.performLongClick();
        assertEquals("Travel", UiSupport.input().getText().toString());
        UiSupport.input().setText("Trips");
        confirm();
        assertEquals("Trips", f.kinds.get(f.mSpKind.getSelectedItemPosition()).Title);
        assertEquals(2, f.kinds.size());
        assertFalse(DBMethod.kindExists(context, DBMethod.EKindMode.expense, "Travel"));
    }

    // AB12345678, ROC 113/05/01, random 1234, total 0x78=120, seller 12345678, first item Coffee 1 x 60
    private static final String QR = "AB1234567811305011234000000780000007800000000" + "12345678"
            + "ABCDEFGHIJKLMNOPQRSTUVWX:**********:2:2:1:Coffee:1:60";

    /**
     * The lookup server's reply holds one carrier with the scanned invoice and two items. The
     * form's remark is built from these items, which is why it lists Bagel although the QR text
     * names only Coffee.
     */
    private static final String CARRIER = "{\"carriers\":[{\"barcode\":\"/ABC+123\",\"verifyCode\":\"1234\","
            + "\"invoices\":[{\"invNum\":\"AB12345678\",\"invDate\":\"2024/05/01\",\"sellerBan\":\"12345678\","
            + "\"sellerName\":\"Corner Shop\",\"amount\":\"120\",\"randomNumber\":\"1234\",\"items\":["
            + "{\"description\":\"Coffee\",\"quantity\":\"1\",\"unitPrice\":\"60\",\"amount\":\"60\"},"
            + "{\"description\":\"Bagel\",\"quantity\":\"2\",\"unitPrice\":\"30\",\"amount\":\"60\"}]}]}]}";

    /** Delivers a result to the screen the form started last, as the other app would return it. */
    private static Intent answer(ExpenseManagerActivity activity, Intent data) {
        // Taking the intent removes it from the queue, so the next call sees the next started
        // screen; it is returned so the caller can check its action.
        ShadowActivity shadow = Shadows.shadowOf(activity);
        Intent started = shadow.getNextStartedActivityForResult().intent;
        shadow.receiveResult(started, Activity.RESULT_OK, data);
        ShadowLooper.idleMainLooper();
        return started;
    }

    private ExpenseManagerActivity scan() throws InterruptedException {
        // Each scan opens a new expense form, clicks scan, and hands back the QR text as the
        // scanner's SCAN_RESULT extra.
        ExpenseManagerActivity activity = UiSupport.open(context, 1, 0);
        click(activity.fragment.mBtnQRCodeScan);
        Intent started = answer(activity, new Intent().putExtra("SCAN_RESULT", QR));
        assertEquals("com.google.zxing.client.android.SCAN", started.getAction());
        ExpenseFragment f = activity.fragment;
        // Polls up to 100 times at 20 ms each, about two seconds, until the server's Bagel item
        // reaches the remark.
        for (int i = 0; i < 100 && !f.mEdRemark.getText().toString().contains("Bagel"); i++) {
            Thread.sleep(20); // the detail lookup answers on a background thread
            ShadowLooper.idleMainLooper();
        }
        return activity;
    }

    @Test
    public void scannedInvoiceFillsTheFormAndWarnsWhenAlreadyStored() throws Exception {
        // Camera permission is granted up front so the scan click goes straight to the scanner
        // intent.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        server = LocalServer.start(0, null);
        server.load(CARRIER);
        // Points the app at the local server for the invoice detail lookup.
        System.setProperty("valneria.server", server.url());

        ExpenseManagerActivity activity = scan();
        ExpenseFragment f = activity.fragment;
        assertEquals("120", f.mEdMoney.getText().toString());
        assertEquals("2024/05/01", f.mEdDate.getText().toString());
        assertEquals("AB12345678", f.mEdInvoice.getText().toString());
        // Each item becomes name x quantity = amount, and items are joined by a comma and a
        // newline.
        assertEquals("Coffeex1=60,\nBagelx2=60", f.mEdRemark.getText().toString());
        // No dialog yet, because this invoice has not been stored.
        assertNull(ShadowDialog.getLatestDialog());
        click(f.mBtnSave);
        DataRec rec = new DBMethod().getRecord(context, UiSupport.lastRecordId(context));
        // The saved invoice joins the invoice number and the random code with a comma.
        assertEquals("AB12345678,1234", rec.Invoice);

        // Scanning the same invoice again, after it was saved, shows the already-stored warning as
        // the latest dialog.
        scan();
        Dialog warning = ShadowDialog.getLatestDialog();
        assertTrue(warning.isShowing());
        assertEquals(context.getString(R.string.msg_invoice_exist),
                ((TextView) warning.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void voiceTextIsAppendedToTheRemark() {
        ExpenseManagerActivity activity = UiSupport.open(context, 1, 0);
        activity.fragment.mEdRemark.setText("lunch ");
        click(activity.fragment.mBtnVoice);
        ArrayList<String> heard = new ArrayList<>();
        heard.add("with Amy");
        Intent started = answer(activity, new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, heard));
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, started.getAction());
        // The recognised text is appended right after the existing remark, so the remark's own
        // trailing space is the only separator.
        assertEquals("lunch with Amy", activity.fragment.mEdRemark.getText().toString());
    }

    @Test
    public void longPressOnThePhotoOpensOnlyItsMenu() {
        View photo = UiSupport.open(context, 1, 0).fragment.mImgPhoto;
        long down = SystemClock.uptimeMillis();
        // A down event, then running the looper past the tap and long-press timeouts, fires the
        // long press before any up arrives.
        photo.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, 1, 0));
        ShadowLooper.idleMainLooper(ViewConfiguration.getTapTimeout() + ViewConfiguration.getLongPressTimeout(), TimeUnit.MILLISECONDS);
        // The up shares the down time, so it ends the same gesture.
        photo.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
        ShadowLooper.idleMainLooper();
        // No photo yet: the menu is the picker; the release after the long press taps nothing.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void locationPickedOnTheMapScreenIsSavedWithTheRecord() {
        ExpenseManagerActivity activity = UiSupport.open(context, 1, 0);
        click(activity.fragment.mBtnLocation);
        ShadowActivity shadow = Shadows.shadowOf(activity);
        Intent started = shadow.getNextStartedActivityForResult().intent;
        // The map screen is built from the intent the form started. Saving typed coordinates
        // finishes it, and its result intent is passed back to the form.
        CashMapActivity map = Robolectric.buildActivity(CashMapActivity.class, started).setup().get();
        map.mEditLat.setText("25.0330");
        map.mEditLon.setText("121.5654");
        map.findViewById(R.id.btn_save).performClick();
        assertTrue(map.isFinishing());
        shadow.receiveResult(started, Activity.RESULT_OK, Shadows.shadowOf(map).getResultIntent());
        ShadowLooper.idleMainLooper();
        assertFalse(activity.fragment.mEditLocation.getText().toString().isEmpty());

        activity.fragment.mEdMoney.setText("15");
        click(activity.fragment.mBtnSave);
        DataRec rec = new DBMethod().getRecord(context, UiSupport.lastRecordId(context));
        // 25.0330 comes back as 25.033, so the coordinates are stored as numbers. LatLng joins
        // them with " , " and Address with a plain comma.
        assertEquals("25.033 , 121.5654", rec.LatLng);
        assertEquals("25.033,121.5654", rec.Address);
    }
}
