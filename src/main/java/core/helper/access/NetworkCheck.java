/*
 * Start-up helper that shows a toast when there is no connection, plus a licence check that always
 * answers false.
 */
package core.helper.access;

import android.app.Activity;
import android.content.Context;

import com.lib.valneria.R;

import app.util.AppPrefs;
import valneria.utils.NetworkUtils;

/** The start-up network check, and the export licence. */
public class NetworkCheck {

    /** Tells the user once per start when the server features can't be reached. */
    public void check(Activity activity) {
        // Only warns; nothing here blocks or retries while offline.
        if (!NetworkUtils.isConnected()) {
            AppPrefs.showToast(activity, activity.getString(R.string.warning_no_network));
        }
    }

    /**
     * A separately bought export licence. No licence key ships with the app and none is made, so
     * no install holds one: the exports stay behind access, export rights or VIP.
     */
    public static boolean hasLicense(Context context) {
        return false;
    }
}
