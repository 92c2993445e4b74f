/*
 * Drives the settings screen through its preference list and checks what each setting changes
 * outside the screen. `tap` finds a preference row by its key and clicks it through the ListView,
 * and both tests rely on it. The reminder test turns the preference on, follows the scheduled
 * alarm into RemindService to check that a notification appears, then turns it off and checks that
 * the alarm is gone. The sign-out test stores a login and a subscription before the activity is
 * built, so the screen reads them at setup. It then taps sign-out, confirms the dialog and checks
 * the account, the VIP state, the entry and the toast.
 */
package valneria.viewcontroller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.Preference;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.lib.valneria.App;
import com.lib.valneria.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import app.cloud.sync.CloudSyncManager;
import app.util.AppPrefs;
import valneria.helper.MemberHelper;
import valneria.service.RemindService;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /** Clicks the preference row with that key, as a tap on the settings list does. */
    public static void tap(SettingActivity activity, String key) {
        ListView list = activity.getListView();
        ListAdapter adapter = list.getAdapter();
        // Every row of the adapter is tried, not only the rows on screen, and rows whose item is
        // not a Preference are passed over by the instanceof check.
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof Preference && key.equals(((Preference) item).getKey())) {
                // getView with a null convertView builds a row view, so the click goes through the
                // list's item listener as a real tap would.
                list.performItemClick(adapter.getView(i, null, list), i, adapter.getItemId(i));
                return;
            }
        }
        // A key with no matching row fails the test here instead of doing nothing.
        throw new AssertionError("no preference " + key);
    }

    @Test
    public void turningRemindersOnSchedulesTheDailyReminderAndOffCancelsIt() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));

        // The first tap turns the preference on from its false default, which must register a
        // repeating alarm.
        tap(activity, "keyNotify");
        assertTrue(AppPrefs.getBoolean(activity, "keyNotify", false));
        // Robolectric records the alarm instead of firing it, and an interval of one day shows it
        // repeats daily.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        // The saved intent is what the alarm would deliver, so starting RemindService with it
        // plays the alarm going off, and exactly one notification must result.
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        Robolectric.buildService(RemindService.class, fired).create().startCommand(0, 1);
        NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(nm).size());

        // The second tap turns the setting back off, and no pending alarm must remain.
        tap(activity, "keyNotify");
        assertNull(alarms.getNextScheduledAlarm());
    }

    @Test
    public void signingOutFromSettingsClearsTheAccountAndDisablesTheEntry() {
        // The VIP permission expires in epoch seconds: the current milliseconds divided by 1000,
        // plus 86400 (one day), so the account is a valid VIP when the screen opens.
        CloudSyncManager.saveLoginToken(App.getContext(), "token", "user");
        MemberHelper.saveSubscription(App.getContext(), "{\"permissions\":[{\"type\":\"VIP\",\"expired_at\":"
                + (System.currentTimeMillis() / 1000 + 86400) + "}]}");
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // With a login stored before setup, the sign-out entry must start enabled.
        assertTrue(activity.findPreference("keyCWCloudLogout").isEnabled());

        tap(activity, "keyCWCloudLogout");
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // Clears ButterKnife's double-tap guard so this click is not dropped as a repeat of the
        // tap that opened the dialog.
        butterknife.internal.DebounceReset.reset();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the confirm posted to the main thread, such as the toast and the
        // preference update, before the checks read it.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(CloudSyncManager.isLoggedIn(activity));
        assertFalse(MemberHelper.isVip(activity));
        assertFalse(activity.findPreference("keyCWCloudLogout").isEnabled());
        assertEquals(activity.getString(R.string.str_logout_success), ShadowToast.getTextOfLatestToast());
    }
}
