/*
 * Robolectric test that drives the e-invoice registration wizard through its three steps against a
 * local server, which is started before and stopped after each test. Step one takes the mobile
 * number. Step two takes an email and a captcha. Step three takes the SMS code and a captcha, then
 * shows an account chooser. After the chooser is confirmed, the test checks three things. The
 * values read back through EInvoiceHelper differ from the raw preferences. The chosen account is
 * the one with the highest accsort. The wizard finishes with RESULT_OK.
 */
package valneria.viewcontroller.einvoice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static member.api.ServerSupport.await;
import static valneria.viewcontroller.einvoice.EInvoiceTestSupport.clickPositive;

import android.app.Activity;
import android.app.Dialog;
import android.database.Cursor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.lib.valneria.R;

import app.extras.db.DatabaseConfig;
import app.util.AppPrefs;
import localserver.LocalServer;
import valneria.helper.einvoice.EInvoiceHelper;

@RunWith(RobolectricTestRunner.class)
public class EInvoiceRegisterTest {
    /**
     * The valid number for step one; step three looks up the SMS code that the server issued for
     * it.
     */
    private static final String MOBILE = "0911222333";
    private LocalServer server;

    @Before
    public void startServer() throws Exception {
        // Started with no daysAgo, so the server's single carrier has no invoices; registration
        // does not need any.
        server = EInvoiceTestSupport.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
        // Clears the valneria.server system property so that no value of it outlives this test.
        System.clearProperty("valneria.server");
    }

    @Test
    public void threeStepsRefuseBadInputAndStoreTheNewBarcodeEncryptedWithTheChosenAccount() {
        EInvoiceRegisterActivity a = Robolectric.buildActivity(EInvoiceRegisterActivity.class).setup().get();
        // The server issues captchas per device uuid, so each captcha field below is filled with
        // server.captcha(uuid).
        String uuid = AppPrefs.getUuid(a);
        // Robolectric keeps its own current-focus view; the wizard focuses its input field.
        shadowOf(a).setCurrentFocus(a.editInput);

        // "0912" is too short, so step one shows the mobile-format toast and the step stays at 1.
        a.editInput.setText("0912");
        // Called before every click in these tests so that consecutive clicks all reach the
        // listener.
        butterknife.internal.DebounceReset.reset();
        a.btnNext.performClick();
        assertEquals("請確認手機號碼輸入格式是否正確", ShadowToast.getTextOfLatestToast());
        assertEquals(1, a.step);
        a.editInput.setText(MOBILE);
        butterknife.internal.DebounceReset.reset();
        a.btnNext.performClick();
        assertEquals(2, a.step);

        // The captcha is correct here, so only the malformed "me@mail" can cause the email-format
        // toast.
        a.editInput.setText("me@mail");
        a.editCaptcha.setText(server.captcha(uuid));
        butterknife.internal.DebounceReset.reset();
        a.btnNext.performClick();
        assertEquals("請確認Email輸入格式是否正確", ShadowToast.getTextOfLatestToast());
        a.editInput.setText("me@mail.example");
        a.editCaptcha.setText(server.captcha(uuid));
        butterknife.internal.DebounceReset.reset();
        a.btnNext.performClick();
        // Step three is reached only after a server reply, so the test polls for it instead of
        // asserting right after the click.
        await(() -> a.step == 3);

        a.editInput.setText(server.smsCode(MOBILE));
        a.editCaptcha.setText(server.captcha(uuid));
        butterknife.internal.DebounceReset.reset();
        a.btnNext.performClick();
        // The chooser is recognised by its R.id.a_account view, which exists only after the SMS
        // code is accepted.
        await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.a_account) != null);
        Dialog chooser = ShadowDialog.getLatestDialog();
        // Confirms the account that the chooser preselects; the check on acc_table below expects
        // the account with the highest accsort.
        clickPositive(chooser);

        String barcode = EInvoiceHelper.getMobileCode(a);
        // The barcode is passed as the message so that a failure shows the value; the server's
        // carrier barcode also begins with "/".
        assertTrue(barcode, barcode.startsWith("/"));
        // The raw preference must differ from the decoded value, so the barcode is not stored as
        // plain text; the verify code is checked the same way.
        assertNotEquals(barcode, AppPrefs.getString(a, "keyMobileCode", ""));
        assertEquals(server.smsCode(MOBILE), EInvoiceHelper.getVerifyCode(a));
        assertNotEquals(server.smsCode(MOBILE), AppPrefs.getString(a, "keyVerifyCode", ""));
        Cursor c = new DatabaseConfig(a).getDatabase().rawQuery("SELECT _id FROM acc_table ORDER BY accsort DESC", null);
        c.moveToFirst();
        assertEquals(c.getInt(0), EInvoiceHelper.getEinvAccount(a));
        c.close();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
    }
}
