/*
 * Sends debug, info and error messages to Android's Log under one fixed tag.
 */
package app.util;

import android.util.Log;

/** The app's log under one tag. */
public class AppLog {

    private static final String TAG = "Valneria";

    public static void log(String msg) {
        // String.valueOf turns a null message into the text null rather than passing null to Log.
        Log.d(TAG, String.valueOf(msg));
    }

    public static void info(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
