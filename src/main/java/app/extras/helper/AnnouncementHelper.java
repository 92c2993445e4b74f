/*
 * Each save overwrites the single stored answer under one preference key; no earlier answers are
 * kept.
 */
package app.extras.helper;

import android.content.Context;

import app.util.AppPrefs;

/** Keeps the member server's latest announcement answer (JSON text) for the screens that show it. */
public class AnnouncementHelper {

    public static void save(Context context, String json) {
        AppPrefs.putString(context, "key_announcement_content", json);
    }
}
