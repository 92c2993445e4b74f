/*
 * Reads device network state through App's shared context: connectivity of the active network, the
 * Data Saver restriction and airplane mode. Every call queries the system afresh and nothing is
 * cached.
 */
package valneria.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import com.lib.valneria.App;

/** Network state of the device, for the app's server calls. */
public class NetworkUtils {

    private static ConnectivityManager manager() {
        return (ConnectivityManager) App.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public static boolean isConnected() {
        ConnectivityManager cm = manager();
        // A missing connectivity service counts as offline instead of throwing.
        if (cm == null) return false;
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** True when Data Saver restricts this app on a metered connection. */
    public static boolean isLimited() {
        ConnectivityManager cm = manager();
        // Both conditions must hold, because Data Saver restricts only metered networks; on
        // unmetered Wi-Fi this returns false even with Data Saver on.
        return cm != null && cm.isActiveNetworkMetered()
                && cm.getRestrictBackgroundStatus() == ConnectivityManager.RESTRICT_BACKGROUND_STATUS_ENABLED;
    }

    /** True in airplane mode. */
    public static boolean isOfflineMode() {
        // The default 0 treats an unreadable setting as airplane mode off.
        return Settings.Global.getInt(App.getContext().getContentResolver(),
                Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
    }
}
