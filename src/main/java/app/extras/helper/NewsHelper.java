/*
 * save and load share one preference key, so load returns the text of the most recent save, and
 * each new save replaces the one before.
 */
package app.extras.helper;

import android.content.Context;

import app.util.AppPrefs;

/** Keeps the member server's latest news answer (JSON text) for the screens that show it. */
public class NewsHelper {

    public static void save(Context context, String json) {
        AppPrefs.putString(context, "key_news_content", json);
    }

    /** The saved answer, "" when none. */
    public static String load(Context context) {
        return AppPrefs.getString(context, "key_news_content", "");
    }
}
