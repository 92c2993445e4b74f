/*
 * Each test starts a local e-invoice server and marks first use and the barcode hint as seen, so
 * the home and barcode screens open without prompts. `bind` writes the state a successful bind
 * leaves behind: the first account, the barcode and the verify code. The first test calls
 * openEInvoice before and after binding to follow the routing. The second turns auto-sync on,
 * builds HomeActivity again, and polls the database until the server's invoice arrives.
 * `stopServer` stops the server and clears the valneria.server property after each test.
 */
package valneria.viewcontroller.einvoice;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static member.api.ServerSupport.await;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import org.robolectric.RuntimeEnvironment;

import com.lib.valneria.HomeActivity;
import com.lib.valneria.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.extras.db.DatabaseConfig;
import app.util.AppPrefs;
import localserver.LocalServer;
import valneria.helper.einvoice.EInvoiceHelper;

/** The e-invoice entry of the home screen: the router, and the automatic sync on start. */
@RunWith(RobolectricTestRunner.class)
public class EInvoiceEntryTest {
    private LocalServer server;
    private Context ctx;

    @Before
    public void startServer() throws Exception {
        server = EInvoiceTestSupport.startServer(2);
        ctx = RuntimeEnvironment.getApplication();
        AppPrefs.put(ctx, "Pref_FirstUse", 1);
        AppPrefs.put(ctx, "Pref_FirstMobileBarcodeHint", 1);
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("valneria.server");
    }

    /**
     * Returns the account it bound, so a caller can look for that account's synced records.
     */
    private int bind() {
        Cursor c = new DatabaseConfig(ctx).getDatabase().rawQuery("SELECT _id FROM acc_table", null);
        c.moveToFirst();
        int account = c.getInt(0);
        c.close();
        EInvoiceHelper.setMobileCode(ctx, EInvoiceTestSupport.BARCODE);
        EInvoiceHelper.setVerifyCode(ctx, EInvoiceTestSupport.VERIFY);
        AppPrefs.put(ctx, "keyEinvAccount", account);
        return account;
    }

    @Test
    public void entryOpensNavigationUntilABarcodeIsBoundThenTheBarcodeScreen() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // No barcode is stored yet, so the entry must start the navigation screen.
        home.openEInvoice();
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(EInvoiceNavigationActivity.class.getName(), started.getComponent().getClassName());

        // The navigation screen passes a bound barcode back as RESULT_OK.
        EInvoiceNavigationActivity nav = Robolectric.buildActivity(EInvoiceNavigationActivity.class).setup().get();
        butterknife.internal.DebounceReset.reset();
        nav.findViewById(R.id.btn_bind).performClick();
        Intent bindIntent = shadowOf(nav).getNextStartedActivity();
        assertEquals(EInvoiceBindActivity.class.getName(), bindIntent.getComponent().getClassName());
        // The barcode is stored before the bind result comes back, so the navigation screen finds
        // it bound when it receives RESULT_OK and passes RESULT_OK on.
        bind();
        shadowOf(nav).receiveResult(bindIntent, Activity.RESULT_OK, null);
        assertEquals(Activity.RESULT_OK, shadowOf(nav).getResultCode());

        // Now that a barcode is bound, the same entry must go straight to the barcode screen.
        home.openEInvoice();
        assertEquals(EInvoiceBarcodeActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void switchedOnAutoSyncBringsNewInvoicesWhenTheAppStarts() {
        int account = bind();
        EInvoiceBarcodeActivity screen = Robolectric.buildActivity(EInvoiceBarcodeActivity.class).setup().get();
        butterknife.internal.DebounceReset.reset();
        // The tap turns auto-sync on, which only takes effect the next time the home screen
        // starts.
        screen.mSwitchAutosync.performClick();

        // Starting the home screen again runs the automatic sync, which finishes asynchronously,
        // so the test polls until exactly one AB1 record exists under the bound account.
        Robolectric.buildActivity(HomeActivity.class).setup();
        await(() -> {
            Cursor c = new DatabaseConfig(ctx).getDatabase().rawQuery(
                    "SELECT _id FROM rec_table WHERE i_account=? AND i_invoice LIKE 'AB1%'",
                    new String[]{String.valueOf(account)});
            int n = c.getCount();
            c.close();
            return n == 1;
        });
    }
}
