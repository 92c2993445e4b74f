/*
 * Answers membership questions from one saved subscription JSON string. saveSubscription stores
 * the server's text as is and clearMemberInfo blanks it. Every check reparses that text through
 * data and expiry, so results follow the latest save with no cache. A permission is in force while
 * its latest expired_at, in seconds, lies after the current time.
 */
package valneria.helper;

import android.content.Context;
import android.text.TextUtils;

import com.lib.valneria.App;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.util.AppPrefs;

/**
 * Reads the member data saved from the member server's subscription answer:
 * {"member_type": int, "permissions": [{"type": "VIP", "expired_at": seconds}, ...]}
 * (also accepted inside "data"). A permission counts only until it expires; nothing saved
 * means no permission.
 */
public class MemberHelper {

    public enum MemberPermissionMode { VIP, MAGAZINE, FAMILY, EXPORT }

    private static final String KEY_SUBSCRIPTION = "keySubscription";

    public static void saveSubscription(Context context, String json) {
        AppPrefs.putString(context, KEY_SUBSCRIPTION, json);
    }

    public static void clearMemberInfo(Context context) {
        // The empty string makes data return null, so every permission check is false afterwards;
        // the sign-in keys stay as they are.
        AppPrefs.putString(context, KEY_SUBSCRIPTION, "");
    }

    /** A member account is signed in (token and user id stored). */
    public static boolean isLoggedIn() {
        // Uses App's context instead of taking one, unlike the other checks.
        Context context = App.getContext();
        return !TextUtils.isEmpty(AppPrefs.getString(context, "key_token", ""))
                && !TextUtils.isEmpty(AppPrefs.getString(context, "key_userid", ""));
    }

    public static boolean isVip(Context context) {
        return hasPermission(context, MemberPermissionMode.VIP);
    }

    /** A signed-in member with at least one permission in force. */
    public static boolean isMember(Context context) {
        // A saved subscription with live permissions counts for nothing while signed out.
        if (!isLoggedIn()) return false;
        for (MemberPermissionMode mode : MemberPermissionMode.values()) {
            if (hasPermission(context, mode)) return true;
        }
        return false;
    }

    /** The shared family book comes with VIP or its own permission. */
    public static boolean hasFamilyAccess(Context context) {
        return isVip(context) || hasPermission(context, MemberPermissionMode.FAMILY);
    }

    public static boolean hasExportRight(Context context) {
        return hasPermission(context, MemberPermissionMode.EXPORT);
    }

    public static int getMemberType(Context context) {
        JSONObject data = data(context);
        return data == null ? 0 : data.optInt("member_type", 0);
    }

    /** Expiry day ("yyyy/MM/dd") of the permission; "" when it has none. */
    public static String getExpiryDate(Context context, MemberPermissionMode mode) {
        long seconds = expiry(context, mode);
        if (seconds <= 0) return "";
        // Seconds become milliseconds; Locale.US keeps the digits ASCII, and the default time zone
        // picks the day. An expired permission still gives its day.
        return new SimpleDateFormat("yyyy/MM/dd", Locale.US).format(new Date(seconds * 1000L));
    }

    private static boolean hasPermission(Context context, MemberPermissionMode mode) {
        // Example: a latest expired_at of 100 gives 100000 > now, false for any present clock; an
        // absent type gives 0, also false.
        return expiry(context, mode) * 1000L > System.currentTimeMillis();
    }

    /** Expiry in seconds of the permission of this type; 0 when absent. */
    private static long expiry(Context context, MemberPermissionMode mode) {
        JSONObject data = data(context);
        if (data == null) return 0L;
        JSONArray permissions = data.optJSONArray("permissions");
        if (permissions == null) return 0L;
        long latest = 0L;
        for (int i = 0; i < permissions.length(); i++) {
            JSONObject p = permissions.optJSONObject(i);
            // Type names match case-insensitively, so "vip" counts as VIP; entries that are not
            // objects are skipped.
            if (p != null && mode.name().equalsIgnoreCase(p.optString("type"))) {
                // Of several entries for one type, the latest expiry wins: 100 and 200 give 200.
                latest = Math.max(latest, p.optLong("expired_at", 0L));
            }
        }
        return latest;
    }

    private static JSONObject data(Context context) {
        String json = AppPrefs.getString(context, KEY_SUBSCRIPTION, "");
        if (TextUtils.isEmpty(json)) return null;
        try {
            JSONObject root = new JSONObject(json);
            JSONObject inner = root.optJSONObject("data");
            // Accepts both wrapped {"data": {...}} and bare answers; unparsable text counts as no
            // data.
            return inner != null ? inner : root;
        } catch (JSONException e) {
            return null;
        }
    }
}
