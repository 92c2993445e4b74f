/*
 * Compares answers by their serialized text: matches turns the JsonObject into a string and checks
 * it against the string given to save. save must therefore get text in that same form for a later
 * match, and a null answer never matches.
 */
package app.extras.helper;

import android.content.Context;

import com.google.gson.JsonObject;

import app.util.AppPrefs;

/** The purchase state the member server last answered, kept to tell when it changes. */
public class PurchaseVerifier {

    private static final String KEY = "key_purchase_state";

    /** True when the answer equals the state saved last time. */
    public static boolean matches(Context context, JsonObject json) {
        return json != null && json.toString().equals(AppPrefs.getString(context, KEY, ""));
    }

    public static void save(Context context, String json) {
        AppPrefs.putString(context, KEY, json);
    }
}
