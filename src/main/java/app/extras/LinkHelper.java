/*
 * Builds outgoing URLs by appending query parameters. appendAgentParam tags links on one site with
 * the app version and OS release. appendLocation adds the device's last known coordinates when
 * location permission is held, or a caller-given suffix otherwise. Both choose the separator by
 * looking for a '?' past the first character and a trailing '&'.
 */
package app.extras;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.text.TextUtils;

import app.util.AppPrefs;

import com.lib.valneria.App;

import java.util.Locale;

public class LinkHelper {
    /**
     * Only URLs with the site prefix change, and "go/fb" links come back untouched. The params are
     * added once, so ".../a?x=1" becomes ".../a?x=1&agent=ValneRia/<version>&os=Android/<release>".
     */
    public static String appendAgentParam(Context context, String url) {
        if (url != null && url.startsWith("https://www.finance-site.example")) {
            if (url.indexOf("go/fb") > 0)
                return url;

            if (url.indexOf("agent=ValneRia") < 0) {
                String agent = String.format("agent=ValneRia/%s&os=Android/%s",
                        AppPrefs.getVersionName(context), Build.VERSION.RELEASE);

                if (url.indexOf("?") > 0) {
                    if (url.endsWith("&")) {
                        url = String.format("%s%s", url, agent);
                    } else {
                        url = String.format("%s&%s", url, agent);
                    }
                } else {
                    url = String.format("%s?%s", url, agent);
                }
            }
        }

        return url;
    }

    /**
     * Without location permission, defaultGPS is appended exactly as given with no separator, so
     * the caller must include one. A null or empty defaultGPS returns the URL unchanged.
     */
    public static String appendLocation(String url, String defaultGPS) {
        if (!PermissionHelper.hasLocationPermission()) {
            if (TextUtils.isEmpty(defaultGPS)) {
                return url;
            }
            return url + defaultGPS;
        }

        LocationManager lm =
                (LocationManager) App.getContext().getSystemService(Context.LOCATION_SERVICE);
        Location gotLoc = null;
        if (lm != null) {
            try {
                // GPS is preferred over network, and only a cached fix is read. gotLoc stays null
                // when the chosen provider has none, and the URL then comes back unchanged.
                if (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    gotLoc = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                } else if (lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                    gotLoc = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (gotLoc != null) {
            // Longitude comes first, with six decimals and a decimal point in every locale, for
            // example "gps=1.500000,2.250000".
            String location = String.format(Locale.US, "gps=%f,%f",
                    gotLoc.getLongitude(), gotLoc.getLatitude());

            // "a?x=1" gets "&gps=...", "a?x=1&" gets "gps=..." directly, and "a" gets "?gps=...".
            if (url.indexOf("?") > 0) {
                if (url.endsWith("&")) {
                    url += location;
                } else {
                    url += String.format("&%s", location);
                }
            } else {
                url += String.format("?%s", location);
            }
        }

        return url;
    }
}
