/*
 * Runs achievement bonus claiming end to end against a LocalServer, with the network state faked
 * through the ConnectivityManager shadow. A bonus queued while offline stays queued and sends no
 * broadcast. Once online, resending claims it, empties the queue, sends one achievement broadcast
 * carrying the access token, and raises the point total fetched back from the server. Claiming the
 * same id again is refused and the bonus leaves the queue without a second broadcast. tearDown
 * stops the server and clears the valneria.server system property.
 */
package app.extras;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import app.cloud.sync.CloudSyncManager;
import localserver.LocalServer;
import member.api.MemberApi;
import member.api.ServerSupport;
import valneria.helper.MemberHelper;

/** Achievement bonuses: queued while offline, claimed from the member server once online. */
@RunWith(RobolectricTestRunner.class)
public class AchievementHelperTest {
    /**
     * Created by the test body and stopped in tearDown.
     */
    private LocalServer server;

    @After
    public void tearDown() {
        server.stop();
        // Cleared so that later tests do not see the property.
        System.clearProperty("valneria.server");
    }

    private static void setOnline(Context context, boolean online) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Online installs a connected Wi-Fi network as the active network; offline sets no active
        // network at all.
        shadowOf(cm).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    private static List<Intent> achievementBroadcasts() {
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // Keeps only the achievement action from all broadcasts recorded so far, so the count
        // covers the whole test and not just the latest step.
        sent.removeIf(i -> !"com.lib.valneria.ACHIEVEMENT".equals(i.getAction()));
        return sent;
    }

    private static int fetchedPoints(Context context) {
        // checkLogin answers through a callback; the reference stays null until that callback
        // fires, so await polls for a value before the stored point total is read.
        AtomicReference<Boolean> saved = new AtomicReference<>();
        MemberApi.getInstance().checkLogin(saved::set);
        ServerSupport.await(() -> saved.get() != null);
        return CloudSyncManager.getPoint(context);
    }

    @Test
    public void bonusQueuedOfflineIsClaimedOnceOnlineAndARefusedOneIsDropped() throws Exception {
        server = ServerSupport.start();
        server.load("{\"achievements\":[{\"id\":\"LVQM\",\"title\":\"New record\",\"point\":5}]}");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ServerSupport.signIn(activity, "amy@mail.example");
        // The VIP permission expires 86400 seconds, one day, after the current time, which is
        // given in epoch seconds.
        MemberHelper.saveSubscription(activity, "{\"permissions\":[{\"type\":\"VIP\",\"expired_at\":"
                + (System.currentTimeMillis() / 1000 + 86400) + "}]}");

        setOnline(activity, false);
        AchievementHelper.enqueueBonus(activity, "LVQM");
        AchievementHelper.resendPendingBonuses(activity);
        // Lets any work posted by the offline resend finish before the network comes back.
        shadowOf(Looper.getMainLooper()).idle();
        setOnline(activity, true);
        // The network is restored first because fetchedPoints calls the server; the zero shows
        // that the offline resend claimed nothing.
        assertEquals(0, fetchedPoints(activity));
        assertTrue(AchievementHelper.loadQueue(activity).contains("LVQM"));
        assertTrue(achievementBroadcasts().isEmpty());

        AchievementHelper.resendPendingBonuses(activity);
        // The claim completes asynchronously; await polls until the id has left the queue.
        ServerSupport.await(() -> !AchievementHelper.loadQueue(activity).contains("LVQM"));
        List<Intent> sent = achievementBroadcasts();
        assertEquals(1, sent.size());
        assertEquals(CloudSyncManager.getToken(activity), sent.get(0).getStringExtra("access_token"));
        assertEquals(5, fetchedPoints(activity));

        // The server refuses a bonus claimed before (403): it leaves the queue without a notice.
        AchievementHelper.enqueueBonus(activity, "LVQM");
        AchievementHelper.resendPendingBonuses(activity);
        ServerSupport.await(() -> !AchievementHelper.loadQueue(activity).contains("LVQM"));
        // Still one broadcast in total, because the refused claim sent none.
        assertEquals(1, achievementBroadcasts().size());
    }
}
