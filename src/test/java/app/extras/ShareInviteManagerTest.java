/*
 * Accepts a share invite end to end against a LocalServer. The inviting account signs in first so
 * the server can issue an invite code for it. A second account then signs in and becomes VIP by
 * checking a purchase the server has marked as paid and then fetching the subscription.
 * handleInviteLink shows a confirm dialog, and confirming it replaces that dialog with one whose
 * message is the success text.
 */
package app.extras;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

import app.cloud.sync.CloudSyncManager;
import localserver.LocalServer;
import member.api.MemberApi;
import member.api.ServerSupport;
import valneria.helper.MemberHelper;

@RunWith(RobolectricTestRunner.class)
public class ShareInviteManagerTest {
    private LocalServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void inviteLinkIsAcceptedBySignedInVipMember() throws Exception {
        server = ServerSupport.start();
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ServerSupport.signIn(activity, "amy@mail.example");
        // The code is issued while the first account is signed in; signing in the second account
        // afterwards makes it the one that accepts.
        String code = server.inviteCode("amy@mail.example");
        ServerSupport.signIn(activity, "bob@mail.example");
        // Marks the monthly VIP product as paid for this package so that the purchase check below
        // succeeds.
        server.markPaid(activity.getPackageName(), "valneria_vip_monthly");
        HashMap<String, Object> purchase = new HashMap<>();
        purchase.put("packageName", activity.getPackageName());
        purchase.put("product_id", "valneria_vip_monthly");
        // Carries the token of the second account, which is now the signed-in one.
        purchase.put("access_token", CloudSyncManager.getToken(activity));
        AtomicReference<Object> answer = new AtomicReference<>();
        // Only a successful check fills answer, which the await below waits for; errors are
        // ignored.
        MemberApi.getInstance().checkAppPurchase(purchase, answer::set, e -> { });
        ServerSupport.await(() -> answer.get() != null);
        // Reuses the same reference: fetchSubscription overwrites it with its boolean outcome, and
        // the wait continues until that outcome is true.
        MemberApi.getInstance().fetchSubscription(ok -> answer.set(ok));
        ServerSupport.await(() -> Boolean.TRUE.equals(answer.get()));
        assertTrue(MemberHelper.isVip(activity));

        ShareInviteManager.getInstance().handleInviteLink(activity, "https://links.example/invite?name=amy&code=" + code);
        Dialog confirm = ShadowDialog.getLatestDialog();
        ((AlertDialog) confirm).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Acceptance is asynchronous, so the wait ends once a different dialog has replaced the
        // confirm dialog.
        ServerSupport.await(() -> ShadowDialog.getLatestDialog() != confirm);

        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("您已成功加入共享帳本會員！請點擊左上選單以進入查看共享帳本", message.getText().toString());
    }
}
