/*
 * Drives the bind screen against EInvoiceTestSupport's local server, which is started before each
 * test and stopped afterwards, with the valneria.server property cleared. A wrong verify code must
 * bring up the refusal dialog and leave nothing bound. The right code must bring up the account
 * dialog, found by its R.id.a_account view, and confirming it stores the barcode and ends the
 * screen with RESULT_OK.
 */
package valneria.viewcontroller.einvoice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static member.api.ServerSupport.await;
import static valneria.viewcontroller.einvoice.EInvoiceTestSupport.clickPositive;
import static valneria.viewcontroller.einvoice.EInvoiceTestSupport.textOf;

import android.app.Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import com.lib.valneria.R;

import localserver.LocalServer;
import valneria.helper.einvoice.EInvoiceHelper;

@RunWith(RobolectricTestRunner.class)
public class EInvoiceBindTest {
    private LocalServer server;

    @Before
    public void startServer() throws Exception {
        server = EInvoiceTestSupport.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("valneria.server");
    }

    @Test
    public void wrongVerifyCodeIsRefusedAndTheRightOneBindsTheBarcode() {
        EInvoiceBindActivity a = Robolectric.buildActivity(EInvoiceBindActivity.class).setup().get();
        String refused = a.getString(R.string.einvoice_err_919_2);

        a.mEditBarcode.setText(EInvoiceTestSupport.BARCODE);
        a.mEditVerifyCode.setText("9999");
        butterknife.internal.DebounceReset.reset();
        a.findViewById(R.id.btn_bind).performClick();
        // The bind request answers asynchronously, so the test polls until a dialog showing the
        // refusal text is on screen.
        await(() -> ShadowDialog.getLatestDialog() != null && textOf(ShadowDialog.getLatestDialog()).contains(refused));
        assertFalse(EInvoiceHelper.isBarcodeBound(a));

        a.mEditVerifyCode.setText(EInvoiceTestSupport.VERIFY);
        butterknife.internal.DebounceReset.reset();
        a.findViewById(R.id.btn_bind).performClick();
        // The dialog holding the account field appears only after a successful bind, so waiting
        // for it also waits for the server's answer.
        await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.a_account) != null);
        clickPositive(ShadowDialog.getLatestDialog());

        assertTrue(EInvoiceHelper.isBarcodeBound(a));
        assertEquals(EInvoiceTestSupport.BARCODE, EInvoiceHelper.getMobileCode(a));
        // RESULT_OK is the result the navigation screen receives after a successful bind.
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }
}
