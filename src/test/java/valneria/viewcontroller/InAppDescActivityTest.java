/*
 * Robolectric tests of the VIP purchase screen against a LocalServer started for each test. setUp
 * signs a member in before the activity is created. Each test may inject a purchase through
 * BillingHelper.setTestPurchase, taps a button and waits for the server's reply to appear as a
 * dialog. tearDown clears the injected purchase and stops the server, so neither carries over to
 * the next test, and VIP status is read back with MemberHelper.isVip.
 */
package valneria.viewcontroller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;

import com.android.billingclient.api.Purchase;
import com.lib.valneria.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import androidx.appcompat.app.AlertDialog;
import android.widget.TextView;

import app.billing.BillingHelper;
import localserver.LocalServer;
import member.api.ServerSupport;
import valneria.helper.MemberHelper;

/** The VIP screen against the store stand-in and the local server's purchase check. */
@RunWith(RobolectricTestRunner.class)
public class InAppDescActivityTest {
    private LocalServer server;
    private ActivityController<InAppDescActivity> controller;
    private InAppDescActivity activity;

    @Before
    public void setUp() throws Exception {
        server = ServerSupport.start();
        controller = Robolectric.buildActivity(InAppDescActivity.class);
        // The sign-in uses the controller's activity before setup(), so the screen already sees a
        // signed-in member when it is created.
        ServerSupport.signIn(controller.get(), "vip@mail.example");
        activity = controller.setup().get();
        // Idling the main looper lets work posted during creation finish before any assertion
        // runs.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        BillingHelper.setTestPurchase(null);
        server.stop();
    }

    private void click(int id) {
        // Resetting the debounce guard lets several clicks in one test all register.
        butterknife.internal.DebounceReset.reset();
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static AlertDialog latest() {
        // Returns null when no dialog has been shown yet, which is what the first test expects
        // after a buy tap with no purchase.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String latestMessage() {
        return ((TextView) latest().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void productIsListedAndBuyingWithoutPaymentLeavesTheUserUnpaid() {
        assertEquals("升級成為VIP會員", activity.binding.toolbar.titleView.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.img_buy).getVisibility());

        // With no purchase injected, tapping buy shows no dialog and the user stays non-VIP.
        click(R.id.img_buy);
        assertFalse(MemberHelper.isVip(activity));
        assertEquals(null, latest());

        // A purchase the server's check does not accept is refused with the server's message.
        BillingHelper.setTestPurchase(purchase());
        click(R.id.img_buy);
        // The server's reply comes back asynchronously, so the test polls until a dialog is shown.
        ServerSupport.await(() -> latest() != null);
        // The server's refusal is shown (MemberApi's error path then adds a generic second message).
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> "尚未完成付款".equals(
                ((TextView) d.findViewById(android.R.id.message)).getText().toString())));
        assertFalse(MemberHelper.isVip(activity));
    }

    @Test
    public void paidPurchaseMakesTheUserVipAndTheScreenShowsIt() throws Exception {
        // Marking this package's product as paid on the server makes its purchase check accept the
        // injected purchase.
        server.markPaid(activity.getPackageName(), "valneria_vip_monthly");
        BillingHelper.setTestPurchase(purchase());
        click(R.id.img_buy);
        ServerSupport.await(() -> latest() != null);
        assertTrue(MemberHelper.isVip(activity));
        assertEquals(activity.getString(R.string.ui_subscribed_msg), latestMessage());
        latest().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());

        // A freshly built screen reads the stored VIP state and hides both the buy and the recheck
        // buttons.
        InAppDescActivity again = Robolectric.buildActivity(InAppDescActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("已是VIP會員", again.binding.toolbar.titleView.getText().toString());
        assertEquals(View.GONE, again.findViewById(R.id.img_buy).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.btn_research_vip).getVisibility());
    }

    @Test
    public void recheckWithoutPurchasesSaysThereIsNoRecord() {
        // Recheck asks for confirmation first; with no purchase injected, the message that follows
        // starts with the no-record text.
        click(R.id.btn_research_vip);
        latest().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(latestMessage().startsWith("查無購買紀錄！"));
    }

    private static Purchase purchase() {
        try {
            // Builds a purchase from JSON holding only the product id and the auto-renew flag,
            // with an empty signature; the checked JSONException is rethrown as an AssertionError
            // so callers need no throws clause.
            return new Purchase("{\"productId\":\"valneria_vip_monthly\",\"autoRenewing\":true}", "");
        } catch (org.json.JSONException e) {
            throw new AssertionError(e);
        }
    }
}
