/*
 * Hosts the preference screen and reacts to two settings. The cloud logout entry is enabled only
 * while CloudSyncManager reports a login, and it asks for confirmation before
 * SettingLogoutListener runs. A change to keyNotify starts or stops the RemindService alarm. The
 * activity listens to the default SharedPreferences from onCreate until onDestroy, so only changes
 * made in that window are acted on here.
 */
package valneria.viewcontroller;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

import com.lib.valneria.R;

import app.cloud.sync.CloudSyncManager;
import app.listener.SettingLogoutListener;
import valneria.service.RemindService;

/**
 * The settings screen (drawer entry Setting, request 4001). The preferences in R.xml.setting are
 * stored under the keys the app reads; turning the reminder on or off sets its alarm at once.
 */
public class SettingActivity extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.setting);
        // The key must exist in R.xml.setting; findPreference returns null otherwise.
        Preference logout = findPreference("keyCWCloudLogout");
        // Checked once at creation; a login state change shows only when the screen is created
        // again.
        logout.setEnabled(CloudSyncManager.isLoggedIn(this));
        logout.setOnPreferenceClickListener(p -> {
            new AlertDialog.Builder(this)
                    .setMessage(R.string.setting_logout_confirm)
                    .setPositiveButton(R.string.ui_ok, new SettingLogoutListener(this))
                    .setNegativeButton(R.string.ui_cancel, null)
                    .show();
            // Returning true marks the click as handled.
            return true;
        });
        PreferenceManager.getDefaultSharedPreferences(this).registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    protected void onDestroy() {
        // Matches the registration in onCreate, so the preference store stops calling back into a
        // finished activity.
        PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroy();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        if ("keyNotify".equals(key)) {
            // A missing value reads as false and stops the alarm.
            if (prefs.getBoolean(key, false)) RemindService.startAlarm(this);
            else RemindService.stopAlarm(this);
        }
    }
}
