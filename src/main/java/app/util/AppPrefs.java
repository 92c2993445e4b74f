/*
 * Gathers small app-wide helpers around the default SharedPreferences: typed getters and setters,
 * per-install values created on first read, tap and BACK timing guards kept in static fields, and
 * device, network, keyboard and input checks. Every preference write goes through apply(), which
 * updates the in-memory values at once and commits to disk in the background, so a read right
 * after a write sees the new value.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import java.io.File;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;
import java.util.regex.Pattern;

/** The app's preferences (the default SharedPreferences), storage paths and small checks. */
public class AppPrefs {

    /**
     * A local part of letters, digits and ._%+-, an @, a domain of letters, digits, dots or
     * hyphens, and a final label of at least two letters.
     */
    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");
    /** A mobile number: 09 followed by eight digits. */
    private static final Pattern MOBILE = Pattern.compile("^09\\d{8}$");
    /**
     * Window in which a second tap counts as a double tap.
     */
    private static final long FAST_CLICK_MS = 500L;
    /**
     * Window in which a second BACK press counts as the confirming one.
     */
    private static final long BACK_PRESS_MS = 2000L;

    /**
     * Shared by all callers; the synchronized checks below read and update these.
     */
    private static long lastClickTime = 0L;
    private static long lastBackPressTime = 0L;

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /** Creates the per-install values (device id and key) once. */
    public static void initialize(Context context) {
        // Reading each value creates and stores it when it is missing, so calling this early fixes
        // both for the life of the install.
        getUuid(context);
        getEncryptionKey(context);
    }

    public static String getString(Context context, String key, String def) {
        return prefs(context).getString(key, def);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static int getInt(Context context, String key, int def) {
        return prefs(context).getInt(key, def);
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static long getLong(Context context, String key, long def) {
        return prefs(context).getLong(key, def);
    }

    public static void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean def) {
        return prefs(context).getBoolean(key, def);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    /** Stores the value under the type it has, so the typed getters read it back. */
    public static void put(Context context, String key, Object value) {
        // One editor and one apply; a Double or any other type falls to the last branch and is
        // stored as its toString() text, so it reads back only through getString, and a null value
        // is stored as a null string, which SharedPreferences treats as removing the key.
        SharedPreferences.Editor editor = prefs(context).edit();
        if (value instanceof Integer) editor.putInt(key, (Integer) value);
        else if (value instanceof Long) editor.putLong(key, (Long) value);
        else if (value instanceof Boolean) editor.putBoolean(key, (Boolean) value);
        else if (value instanceof Float) editor.putFloat(key, (Float) value);
        else editor.putString(key, value == null ? null : value.toString());
        editor.apply();
    }

    public static boolean isEmpty(String text) {
        // Whitespace-only text counts as empty, so "  " gives true.
        return text == null || text.trim().length() == 0;
    }

    public static void showToast(Context context, String msg) {
        if (context == null || msg == null) return;
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void runOnUiThread(Runnable runnable) {
        // Always posts to the main looper, even from the main thread, so the runnable runs after
        // the current message finishes.
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static void hideKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        // With no focused view the window's decor view supplies the token, so the keyboard can
        // still be hidden.
        if (focus == null) focus = activity.getWindow().getDecorView();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
    }

    /** Root of the app's files (backup, csv, xml folders live below it). */
    public static File getStorageDir() {
        return Environment.getExternalStorageDirectory();
    }

    /** File extension with its dot (".iDB"); "" when the name has none. */
    public static String getExtension(String fileName) {
        if (fileName == null) return "";
        // lastIndexOf takes only the last dot, so "a.b.iDB" gives ".iDB" and "name." gives ".".
        int dot = fileName.lastIndexOf('.');
        return dot < 0 ? "" : fileName.substring(dot);
    }

    /** File path of a stored photo URI ("file:///x/y.jpg" and plain paths give "/x/y.jpg"). */
    public static String toFilePath(Uri uri) {
        if (uri == null) return null;
        return uri.getPath();
    }

    public static String formatTime(String pattern, long time) {
        // A new formatter each call, since SimpleDateFormat is not thread-safe; Locale.US keeps
        // digits and month names in ASCII whatever the device language.
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(time));
    }

    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // A missing version name and a failed package lookup both give an empty string.
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** Id of this install, made once. */
    public static String getUuid(Context context) {
        String uuid = getString(context, "keyUuid", "");
        // The first call with no stored id creates a random UUID and saves it; later calls return
        // the stored one.
        if (isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            putString(context, "keyUuid", uuid);
        }
        return uuid;
    }

    /** Key of the stored cloud login data, made once per install. */
    public static String getEncryptionKey(Context context) {
        return installKey(context, "keyEncryption");
    }

    private static String installKey(Context context, String prefKey) {
        String key = getString(context, prefKey, "");
        if (isEmpty(key)) {
            // Sixteen random bytes, each written as two lowercase hex digits (Formatter treats a
            // negative byte as unsigned), give a 32-character key that is stored and reused.
            byte[] bytes = new byte[16];
            new SecureRandom().nextBytes(bytes);
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) sb.append(String.format(Locale.US, "%02x", b));
            key = sb.toString();
            putString(context, prefKey, key);
        }
        return key;
    }

    /** Preference key of the update state the version check stores. */
    public static String updateStatusKey() {
        return "keyUpdateStatus";
    }

    public static boolean isAutoBackupEnabled(Context context) {
        return getBoolean(context, "keyAutoBackup", false);
    }

    /** True when the previous call was less than half a second ago (a double tap). */
    public static synchronized boolean isFastClick() {
        long now = System.currentTimeMillis();
        // lastClickTime is updated on every call, fast or not, so taps at 0, 400 and 800 ms give
        // false, true, true: each is measured against the tap before it.
        boolean fast = now - lastClickTime < FAST_CLICK_MS;
        lastClickTime = now;
        return fast;
    }

    /** True on the second BACK within two seconds. */
    public static synchronized boolean isSecondBackPress() {
        long now = System.currentTimeMillis();
        boolean second = now - lastBackPressTime < BACK_PRESS_MS;
        // After a confirming press the time is reset to 0, so presses at 0, 1500 and 2500 ms give
        // false, true, false and a third press starts a new pair.
        lastBackPressTime = second ? 0L : now;
        return second;
    }

    public static boolean isHapticFeedbackEnabled(Context context) {
        // A missing setting is read as 1, so haptic feedback counts as on by default.
        return Settings.System.getInt(context.getContentResolver(), Settings.System.HAPTIC_FEEDBACK_ENABLED, 1) != 0;
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) return false;
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No connectivity service and no active network both count as offline.
        return info != null && info.isConnected();
    }

    /** Location and voice input need the location and microphone hardware. */
    public static boolean supportsLocationAndVoice(Context context) {
        PackageManager pm = context.getPackageManager();
        return pm.hasSystemFeature(PackageManager.FEATURE_LOCATION)
                && pm.hasSystemFeature(PackageManager.FEATURE_MICROPHONE);
    }

    public static boolean isValidEmail(String text) {
        // Surrounding spaces are trimmed before matching; null gives false.
        return text != null && EMAIL.matcher(text.trim()).matches();
    }

    public static boolean isValidMobile(String text) {
        return text != null && MOBILE.matcher(text.trim()).matches();
    }
}
