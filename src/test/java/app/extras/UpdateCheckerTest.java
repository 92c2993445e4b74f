/*
 * Serves release info for the app's package from a LocalServer and runs
 * UpdateChecker.fetchVersionInfo three times on one activity. check loads the latest and minimum
 * versions and waits until the stored update status reaches the expected code. It then idles the
 * main looper and returns the newest dialog, or null. Status 0 shows nothing, 1 offers an update
 * that can be passed, and 2 forces one with a dialog that cannot be cancelled. Passing the offer
 * turns isUpdateAllowed false but does not stop the forced prompt.
 */
package app.extras;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.lib.valneria.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.util.AppPrefs;
import localserver.LocalServer;
import member.api.ServerSupport;

/** The update check answers a forced update, an optional one, or none (app version 1.0). */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckerTest {
    private LocalServer server;
    private AppCompatActivity activity;

    @Before
    public void setUp() throws Exception {
        server = ServerSupport.start();
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private Dialog check(String latest, String minimum, String code) {
        // Builds the releases document keyed by package name; for example, latest 1.1 with minimum
        // 1.0 asks for an optional update.
        server.load("{\"releases\":{\"" + activity.getPackageName() + "\":{\"latest\":\"" + latest
                + "\",\"minimum\":\"" + minimum + "\"}}}");
        // Clears earlier dialogs so that a null result means this check showed none.
        ShadowDialog.reset();
        UpdateChecker.fetchVersionInfo(activity);
        // The wait polls the status code that the check writes to prefs once it is done.
        ServerSupport.await(() -> code.equals(AppPrefs.getString(activity, AppPrefs.updateStatusKey(), "")));
        // Shows any dialog posted after the status was written before the dialog is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    private String message(Dialog dialog) {
        return ((android.widget.TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void latestGetsNoPromptOlderIsOfferedAndBelowTheMinimumIsForced() {
        // Latest and minimum both equal the app's 1.0, so there is no dialog and the status is 0.
        assertNull(check("1.0", "1.0", "0"));

        Dialog offered = check("1.1", "1.0", "1");
        assertEquals(activity.getString(R.string.msg_new_version), message(offered));
        ((AlertDialog) offered).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(UpdateChecker.isUpdateAllowed(activity));

        // A forced update is shown even once the offered one was passed.
        Dialog forced = check("2.0", "1.5", "2");
        // The minimum of 1.5 is above 1.0, so the forced-update message is shown.
        assertEquals(activity.getString(R.string.msg_new_version_update), message(forced));
        assertFalse(shadowOf(forced).isCancelable());
    }
}
