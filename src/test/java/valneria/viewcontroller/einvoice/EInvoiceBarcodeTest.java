/*
 * Tests the e-invoice barcode screen with a barcode, a verify code and a target account already
 * stored, against a local server from EInvoiceTestSupport. `bindBarcode` runs before each test: it
 * starts the server, takes the first account row, and saves the barcode, the verify code and that
 * account. `stopServer` stops the server and clears the valneria.server property afterwards.
 * `open` sets whether the first-use hint counts as seen before the activity is built. Sync and
 * refusal answers arrive asynchronously, so those tests poll with await on a toast or dialog, and
 * `records` counts the rows a sync added.
 */
package valneria.viewcontroller.einvoice;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static member.api.ServerSupport.await;
import static valneria.viewcontroller.einvoice.EInvoiceTestSupport.clickPositive;
import static valneria.viewcontroller.einvoice.EInvoiceTestSupport.textOf;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import org.robolectric.RuntimeEnvironment;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.oned.Code39Reader;
import com.lib.valneria.R;
import com.lib.valneria.WidgetBarcode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.extras.db.DatabaseConfig;
import app.util.AppPrefs;
import localserver.LocalServer;
import valneria.helper.einvoice.EInvoiceHelper;

@RunWith(RobolectricTestRunner.class)
public class EInvoiceBarcodeTest {
    private LocalServer server;
    /**
     * ID of the first account row: sync writes records to it, and record counts are filtered by
     * it.
     */
    private int account;

    @Before
    public void bindBarcode() throws Exception {
        server = EInvoiceTestSupport.startServer(3, 20, 60);
        Context ctx = RuntimeEnvironment.getApplication();
        Cursor c = new DatabaseConfig(ctx).getDatabase().rawQuery("SELECT _id FROM acc_table", null);
        // Expects at least one account row; on an empty table the cursor has no first row and
        // getInt throws.
        c.moveToFirst();
        account = c.getInt(0);
        c.close();
        EInvoiceHelper.setMobileCode(ctx, EInvoiceTestSupport.BARCODE);
        EInvoiceHelper.setVerifyCode(ctx, EInvoiceTestSupport.VERIFY);
        AppPrefs.put(ctx, "keyEinvAccount", account);
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("valneria.server");
    }

    private EInvoiceBarcodeActivity open(boolean hintSeen) {
        // 1 marks the hint as seen and 0 as not seen, and the value must be in place before setup,
        // where the screen checks it.
        AppPrefs.put(RuntimeEnvironment.getApplication(), "Pref_FirstMobileBarcodeHint", hintSeen ? 1 : 0);
        return Robolectric.buildActivity(EInvoiceBarcodeActivity.class).setup().get();
    }

    @Test
    public void showsTheStoredBarcodeAsCode39ImageAndText() throws Exception {
        EInvoiceBarcodeActivity a = open(true);
        assertEquals(EInvoiceTestSupport.BARCODE, a.mTextBarcode.getText().toString());
        // The pixels are copied out of the displayed bitmap so that ZXing can read them as a
        // luminance image.
        Bitmap bitmap = ((BitmapDrawable) a.mImgBarcode.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)));
        // Decoding back to the stored barcode with a Code 39 reader shows the image is a readable
        // Code 39 rendering of it, not just some picture.
        assertEquals(EInvoiceTestSupport.BARCODE, new Code39Reader().decode(image).getText());
    }

    @Test
    public void firstUseHintIsShownOnlyOnce() {
        EInvoiceBarcodeActivity a = open(false);
        assertTrue(textOf(ShadowDialog.getLatestDialog()).contains(a.getString(R.string.title_first_mobile_barcode_hint)));
        clickPositive(ShadowDialog.getLatestDialog());
        // Forgets the confirmed dialog so that the second build is checked alone: no new dialog
        // means confirming stored the hint as seen.
        ShadowDialog.reset();
        Robolectric.buildActivity(EInvoiceBarcodeActivity.class).setup();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void unbindClearsTheBarcodeAndTheWidgetAndCloses() {
        EInvoiceBarcodeActivity a = open(true);
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(a));
        // Places a barcode widget, whose ID the unbind broadcast must carry.
        int widget = widgets.createWidget(WidgetBarcode.class, R.layout.widget_barcode);
        butterknife.internal.DebounceReset.reset();
        a.mTextUnbind.performClick();
        clickPositive(ShadowDialog.getLatestDialog());
        assertFalse(EInvoiceHelper.isBarcodeBound(a));
        assertTrue(a.isFinishing());
        // The update names the placed widget, not a resource id.
        List<Intent> sent = shadowOf(a.getApplication()).getBroadcastIntents();
        assertArrayEquals(new int[]{widget},
                sent.get(sent.size() - 1).getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS));
        // Lets the widget update run before its views are read: the unbound text shows and no
        // barcode image remains.
        shadowOf(Looper.getMainLooper()).idle();
        View view = widgets.getViewFor(widget);
        assertEquals(a.getString(R.string.widget_barcode_unbound),
                ((TextView) view.findViewById(R.id.text_widget_barcode)).getText().toString());
        assertNull(((ImageView) view.findViewById(R.id.img_widget_barcode)).getDrawable());
    }

    @Test
    public void syncOverAMonthAddsTheNewInvoicesOnceToTheBoundAccount() {
        EInvoiceBarcodeActivity a = open(true);
        butterknife.internal.DebounceReset.reset();
        a.mBtnChoiceDate.performClick();
        // Picks the second date range, the month range of this test's name, and the screen must
        // store index 1.
        shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        assertEquals(1, a.dateRangeIndex);
        shadowOf(Looper.getMainLooper()).idle();

        butterknife.internal.DebounceReset.reset();
        a.findViewById(R.id.btn_sync).performClick();
        // The toast reports two synced invoices, and two rows must exist under the bound account.
        await(() -> "成功同步2筆電子發票".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, records(a));
        // Newest record first by date: its remark begins with the item line and then the seller,
        // and its amount is "100".
        Cursor c = new DatabaseConfig(a).getDatabase().rawQuery(
                "SELECT i_remark, i_Money FROM rec_table WHERE i_account=? ORDER BY i_date DESC",
                new String[]{String.valueOf(account)});
        c.moveToFirst();
        assertTrue(c.getString(0), c.getString(0).startsWith("Coffeex1=60\n(12345678,Shop0)"));
        assertEquals("100", c.getString(1));
        c.close();

        butterknife.internal.DebounceReset.reset();
        // A second sync over the same range finds nothing new: the up-to-date toast shows and the
        // count stays at 2, so invoices are not added twice.
        a.findViewById(R.id.btn_sync).performClick();
        await(() -> "目前已是最新資料".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, records(a));
    }

    @Test
    public void refusedListShowsTheErrorAndEndsTheSync() {
        EInvoiceBarcodeActivity a = open(true);
        // With a different verify code the list request is refused, the error dialog must appear,
        // and isSyncing must be false so that a later sync is not blocked.
        EInvoiceHelper.setVerifyCode(a, "9999");
        butterknife.internal.DebounceReset.reset();
        a.findViewById(R.id.btn_sync).performClick();
        await(() -> ShadowDialog.getLatestDialog() != null
                && textOf(ShadowDialog.getLatestDialog()).contains(a.getString(R.string.einvoice_err_919_2)));
        assertFalse(EInvoiceHelper.isSyncing());
    }

    private int records(Context ctx) {
        // Counts only the bound account's rows whose invoice number starts with AB1, so records
        // without such an invoice are not counted.
        Cursor c = new DatabaseConfig(ctx).getDatabase().rawQuery(
                "SELECT _id FROM rec_table WHERE i_account=? AND i_invoice LIKE 'AB1%'",
                new String[]{String.valueOf(account)});
        int n = c.getCount();
        c.close();
        return n;
    }
}
