/*
 * Calls the member API against a local server: redeeming a coupon, fetching and saving points,
 * deciding VIP from the subscription, and how refused requests answer. Each test starts a fresh
 * server with one coupon and signs in through ServerSupport before calling; tearDown stops the
 * server. The API answers on other threads, so every call hands over a callback that fills an
 * AtomicReference or a list, and ServerSupport.await turns the looper until that is set.
 */
package member.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import app.cloud.sync.CloudSyncManager;
import localserver.LocalServer;
import valneria.helper.MemberHelper;

/** Member API calls of the app against the local server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MemberApiTest {
    private LocalServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server = ServerSupport.start();
        // A single coupon, WELCOME100, worth the 100 points that the points test expects.
        server.load("{\"coupons\":{\"WELCOME100\":100}}");
        // A plain Activity serves only as the context for sign-in and saved member data.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ServerSupport.signIn(activity, "amy@mail.example");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private JsonObject redeem(String code) {
        AtomicReference<JsonObject> answer = new AtomicReference<>();
        MemberApi.getInstance().redeemCode(code, answer::set, e -> {
            // The error value is cast to the server's JSON answer. compareAndSet keeps any success
            // answer already stored.
            if (e != null) answer.compareAndSet(null, (JsonObject) e);
        });
        ServerSupport.await(() -> answer.get() != null);
        return answer.get();
    }

    @Test
    public void redeemedCodeIsValidOnceThenTheServersMessageComes() {
        assertEquals(200, redeem("WELCOME100").get("statusCode").getAsInt());
        JsonObject again = redeem("WELCOME100");
        // A second redeem of the same code answers 409, and the server's message passes through
        // unchanged.
        assertEquals(409, again.get("statusCode").getAsInt());
        assertEquals("此兌換碼已使用過", again.get("message").getAsString());
    }

    @Test
    public void pointsAreFetchedAndSavedForTheHeader() {
        // Redeeming first gives the member 100 points to fetch.
        redeem("WELCOME100");
        AtomicReference<Boolean> saved = new AtomicReference<>();
        MemberApi.getInstance().checkLogin(saved::set);
        ServerSupport.await(() -> saved.get() != null);

        assertTrue(saved.get());
        assertEquals(100, CloudSyncManager.getPoint(activity));
        // All 100 redeemed points count as expiring.
        assertEquals(100, CloudSyncManager.getExpiredPoint(activity));
        int nextYear = Calendar.getInstance().get(Calendar.YEAR) + 1;
        // The expiry date text must begin with next year's number followed by 年. The date itself
        // is the assertion message, so a failure shows it.
        assertTrue(CloudSyncManager.getExpiredDate(activity), CloudSyncManager.getExpiredDate(activity).startsWith(nextYear + "年"));
    }

    private HashMap<String, Object> purchase() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("packageName", activity.getPackageName());
        params.put("product_id", "valneria_vip_monthly");
        // The saved sign-in token authorises the purchase check.
        params.put("access_token", CloudSyncManager.getToken(activity));
        params.put("os", "android");
        params.put("data", "{}");
        return params;
    }

    private boolean fetchSubscription() {
        AtomicReference<Boolean> saved = new AtomicReference<>();
        MemberApi.getInstance().fetchSubscription(saved::set);
        ServerSupport.await(() -> saved.get() != null);
        return saved.get();
    }

    @Test
    public void subscriptionDecidesVipWhichIsOffByDefault() {
        // A successful fetch with nothing paid leaves the member without VIP.
        assertTrue(fetchSubscription());
        assertFalse(MemberHelper.isVip(activity));

        // Marks the product paid on the server, then reports the purchase so the next fetch sees a
        // subscription.
        server.markPaid(activity.getPackageName(), "valneria_vip_monthly");
        AtomicReference<JsonObject> ok = new AtomicReference<>();
        MemberApi.getInstance().checkAppPurchase(purchase(), ok::set, e -> { });
        ServerSupport.await(() -> ok.get() != null);
        assertTrue(fetchSubscription());
        assertTrue(MemberHelper.isVip(activity));
        // VIP also gives a non-empty magazine expiry date.
        assertFalse(MemberHelper.getExpiryDate(activity, MemberHelper.MemberPermissionMode.MAGAZINE).isEmpty());
    }

    @Test
    public void aRefusedRequestAnswersEachCallbackOnceWithFalse() throws Exception {
        // Replaces the token with one the server refuses, keeping the user id.
        CloudSyncManager.saveLoginToken(activity, "expired", CloudSyncManager.getUserId(activity));
        List<Object> points = new ArrayList<>();
        List<Object> subscription = new ArrayList<>();
        MemberApi.getInstance().checkLogin(points::add);
        MemberApi.getInstance().fetchSubscription(subscription::add);
        ServerSupport.await(() -> points.size() + subscription.size() >= 2);
        // Waits longer and runs the looper once more, so a late second callback would reach the
        // lists before the checks.
        Thread.sleep(200);
        ServerSupport.await(() -> true);

        // Each callback answered exactly once, with false.
        assertEquals(List.of(false), points);
        assertEquals(List.of(false), subscription);
    }
}
