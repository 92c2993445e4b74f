/*
 * Each save replaces the previously stored notice text under its own preference key.
 */
package app.extras.helper;

import android.content.Context;

import app.util.AppPrefs;

/** Keeps the member server's latest notice answer (JSON text) for the screens that show it. */
public class NoticeHelper {

    public static void save(Context context, String json) {
        AppPrefs.putString(context, "key_notice_content", json);
    }
}
