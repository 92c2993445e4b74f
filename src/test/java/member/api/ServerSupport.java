/*
 * Shared helpers for tests that talk to the local server. They start a server and point the app at
 * it, turn the main looper until an asynchronous answer arrives, and sign in through the app's own
 * sign-in task.
 */
package member.api;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import app.cloud.sync.SyncCallback;
import app.cloud.sync.CloudSyncManager;
import localserver.LocalServer;
import valneria.helper.cloud.CWCloudLoginAsync;

/** Starts the local server stand-in for a test, signs in through the app, waits for async answers. */
public final class ServerSupport {

    private ServerSupport() {
    }

    public static LocalServer start() throws Exception {
        // Starts with null data; tests that need coupons or releases load them afterwards.
        LocalServer server = LocalServer.start(0, null);
        System.setProperty("valneria.server", server.url());
        return server;
    }

    /** Runs the main looper until the condition holds (io threads and AsyncTasks answer meanwhile). */
    public static void await(BooleanSupplier condition) {
        // 500 rounds with 20 ms sleeps allow about ten seconds before the test fails.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and keeps waiting.
                Thread.currentThread().interrupt();
            }
        }
        fail("timed out");
    }

    /** Signs in with the app's cloud sign-in task, as the saved-credential login does. */
    public static void signIn(Context context, String email) {
        AtomicReference<String> result = new AtomicReference<>();
        new CWCloudLoginAsync(context, new SyncCallback() {
            @Override
            public void onSuccess(String message) {
                result.set("ok");
            }

            @Override
            public void onFailure(String errorMessage) {
                result.set("failed " + errorMessage);
            }
        }, CWCloudLoginAsync.EMode.NORMAL).execute(CloudSyncManager.getApiUrl(), email, "secret");
        await(() -> result.get() != null);
        // Checks the saved login state, not just the callback. On failure, the callback's text
        // becomes the message.
        assertTrue(result.get(), CloudSyncManager.isLoggedIn(context));
    }
}
