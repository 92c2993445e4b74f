/*
 * Robolectric test of signing in against a LocalServer. signIn fills the email and password fields
 * and taps login, and the test waits for the activity to finish before checking the stored token
 * through CloudSyncManager and MemberHelper. The same run then signs out and tries again with a
 * wrong password. tearDown stops the server, which the test itself starts.
 */
package valneria.viewcontroller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.lib.valneria.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.cloud.sync.CloudSyncManager;
import app.util.AppPrefs;
import localserver.LocalServer;
import member.api.ServerSupport;
import valneria.helper.MemberHelper;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private LocalServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    private static LoginActivity signIn(String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_email)).setText("amy@mail.example");
        ((EditText) activity.findViewById(R.id.et_password)).setText(password);
        // Resetting the debounce guard lets the login tap register even right after the previous
        // sign-in.
        butterknife.internal.DebounceReset.reset();
        activity.findViewById(R.id.btn_login).performClick();
        return activity;
    }

    @Test
    public void signInStoresTheTokenEncryptedSignOutClearsItAndAWrongPasswordIsRefused() throws Exception {
        server = ServerSupport.start();
        LoginActivity activity = signIn("secret");
        // Login finishes asynchronously, and the activity finishing marks success.
        ServerSupport.await(activity::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        String token = CloudSyncManager.getToken(activity);
        assertEquals(32, token.length());
        // The token reads back at 32 characters, but the raw "key_token" preference differs from
        // it, so what is stored is not the plain token.
        assertNotEquals(token, AppPrefs.getString(activity, "key_token", ""));
        assertTrue(CloudSyncManager.isLoggedIn(activity));
        assertTrue(MemberHelper.isLoggedIn());
        assertEquals("amy", CloudSyncManager.getUserName(activity));

        CloudSyncManager.logout(activity);
        assertFalse(CloudSyncManager.isLoggedIn(activity));
        assertFalse(MemberHelper.isLoggedIn());

        LoginActivity again = signIn("wrong");
        // The expected toast is the failure string followed by the server's refusal text.
        String refused = again.getString(R.string.login_failed) + "帳號或密碼錯誤";
        ServerSupport.await(() -> refused.equals(ShadowToast.getTextOfLatestToast()));
        // A refused sign-in keeps the page open and leaves the user signed out.
        assertFalse(again.isFinishing());
        assertFalse(CloudSyncManager.isLoggedIn(again));
    }
}
