// Stand-in for FirebaseCrashlytics (com.google.firebase:firebase-crashlytics), which the Maven
// registry does not serve: a message given to log() goes to the plain Android log.
package com.google.firebase.crashlytics;

import android.util.Log;

public class FirebaseCrashlytics {

    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    /**
     * Crashlytics itself saves this for its next crash report.
     */
    public void log(String message) {
        Log.i("Crashlytics", message);
    }
}
