/*
 * Keeps two ints per badge mode in preferences: the server's latest total, and the total at the
 * last markSeen. The badge count is their difference. update changes only totals and markSeen only
 * the seen value.
 */
package valneria.helper.badge;

import android.content.Context;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import app.util.AppPrefs;

/**
 * "New" badges. The server's badge answer holds a running total per mode, e.g.
 * {"News": 12, "Achievement": 3}; a badge shows how many came since the user last looked.
 */
public class NewBadgeManager {

    public enum NewBadgeMode { News, PayCenter, Market, Achievement }

    private static String totalKey(NewBadgeMode mode) {
        return "keyBadgeTotal_" + mode.name();
    }

    private static String seenKey(NewBadgeMode mode) {
        return "keyBadgeSeen_" + mode.name();
    }

    /** Stores the totals the server sent; modes it leaves out keep their totals. */
    public static void update(Context context, JsonObject json) {
        if (json == null) return;
        for (NewBadgeMode mode : NewBadgeMode.values()) {
            JsonElement value = json.get(mode.name());
            // A missing, null or non-numeric value leaves the stored total unchanged.
            if (value != null && value.isJsonPrimitive() && value.getAsJsonPrimitive().isNumber()) {
                AppPrefs.putInt(context, totalKey(mode), value.getAsInt());
            }
        }
    }

    /** Number of new items since the last markSeen. */
    public static int getCount(Context context, NewBadgeMode mode) {
        int total = AppPrefs.getInt(context, totalKey(mode), 0);
        int seen = AppPrefs.getInt(context, seenKey(mode), 0);
        // Example: total 12 and seen 9 give 3. If a later total drops to 5, the count stays 0
        // until the total passes 9.
        return Math.max(0, total - seen);
    }

    public static void markSeen(Context context, NewBadgeMode mode) {
        AppPrefs.putInt(context, seenKey(mode), AppPrefs.getInt(context, totalKey(mode), 0));
    }
}
