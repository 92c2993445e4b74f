/*
 * Writes analytics events and screen names to the Android log at info level and errors at warning
 * level, each prefixed with its kind so the three can be told apart under the one tag.
 */
package app.extras.analytics;

import android.content.Context;
import android.util.Log;

/** Analytics events and screens, written to the local log (no analytics service). */
public class AnalyticsHelper {

    private static final String TAG = "Analytics";

    public static void logEvent(Context context, String event) {
        Log.i(TAG, "event: " + event);
    }

    public static void logScreen(Context context, String screen) {
        Log.i(TAG, "screen: " + screen);
    }

    public static void logError(Context context, String error) {
        Log.w(TAG, "error: " + error);
    }
}
