/*
 * Writes debug-level log lines under a fixed tag or under a tag the caller passes.
 */
package app.util;

import android.util.Log;

/** Debug output, with the caller's tag or the default one. */
public class DebugLog {

    private static final String TAG = "ValneriaDebug";

    public static void log(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
