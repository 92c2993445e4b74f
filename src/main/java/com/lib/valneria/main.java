/*
 * Static holder for app-wide settings and update notices loaded from AppPrefs, plus formatting,
 * toast, vibration, keyboard and widget-refresh helpers used across screens. attach loads
 * everything for an activity and prepare reloads only the settings. The fields therefore reflect
 * the preferences only after one of these has run; until then they keep the defaults declared
 * here. Number formatting always uses Locale.US symbols, so the output has '.' decimals and ','
 * grouping on every device. App writes idleTime when the app comes back to the front.
 */
package com.lib.valneria;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Vibrator;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

import app.util.AppPrefs;

/**
 * The app's static state (settings read from the preferences) and its small formatting and
 * feedback helpers.
 */
public class main {

    /** Locale of the running app, e.g. "zh_TW"; the exports test it for "zh". */
    public static String language = Locale.getDefault().toString();

    /**
     * Also serves as the fallback in loadSettings, so a missing keyCurrency preference keeps the
     * last loaded symbol instead of resetting it to "$".
     */
    public static String currencySymbol = "$";
    public static String incomeSign = "+";
    public static String expenseSign = "-";
    public static String incomeLabel = "收入";
    public static String expenseLabel = "支出";

    public static boolean showRate = false;
    public static boolean hideBalance = false;
    public static boolean showAccountGroup = false;
    /** First and last day of the accounting month; 0 means the calendar month. */
    public static int monthStartDay = 0;
    public static int monthEndDay = 0;

    /** Time of the last cloud backup in ms. */
    public static long lastBackupTime = 0L;
    public static boolean isAutoBackupOn = false;
    /** Days between automatic backups (the unit of DateUtil.difference); 0 keeps it off. */
    public static long autoBackupInterval = 0L;
    public static boolean isCloudBound = false;

    public static boolean vibrateOn = false;
    /**
     * Milliseconds passed to Vibrator.vibrate. loadSettings replaces it with keyVibrateTime,
     * falling back to 30.
     */
    public static long vibrateTime = 30L;
    public static boolean noAd = false;
    public static boolean exitApp = false;
    public static boolean finishOnBack = false;
    /** Seconds the app has been idle. */
    public static long idleTime = 0L;

    /**
     * The update notice texts are copied from the preferences in attach only; prepare leaves them
     * unchanged.
     */
    public static String updateInfo = "";
    public static String updateMessage = "";
    public static String updateError = "";
    public static String updateToast = "";
    public static String updateUrl = "";

    /** Screen orientation the main screens ask for. */
    public static int defaultMode = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    /** Soft input mode of the input pages: the form resizes and the keyboard starts hidden. */
    public static final int PAGE_STYLE = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
            | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN;

    /** Loads the language, the settings and the pending update notices for this activity. */
    public static void attach(Activity activity) {
        // Takes the locale from the activity's configuration, which can differ from the process
        // default used in the field initialiser.
        language = activity.getResources().getConfiguration().locale.toString();
        loadSettings(activity);
        updateInfo = AppPrefs.getString(activity, "keyUpdateBox", "");
        updateUrl = AppPrefs.getString(activity, "keyUpdateUrl", "");
        updateMessage = AppPrefs.getString(activity, "keyUpdateMsg", "");
        updateError = AppPrefs.getString(activity, "keyUpdateErr", "");
        updateToast = AppPrefs.getString(activity, "keyUpdateToast", "");
    }

    /** Reloads the settings (they may have changed on the settings screen) and applies the mode. */
    public static void prepare(Activity activity, int mode) {
        loadSettings(activity);
        activity.setRequestedOrientation(mode);
    }

    private static void loadSettings(Context context) {
        // The current symbol is the fallback, so a missing key leaves it unchanged.
        currencySymbol = AppPrefs.getString(context, "keyCurrency", currencySymbol);
        showRate = AppPrefs.getBoolean(context, "keyShowRate", false);
        hideBalance = AppPrefs.getBoolean(context, "keyHideBalance", false);
        showAccountGroup = AppPrefs.getBoolean(context, "keyShowAccountGroup", false);
        // 0 for both days selects the calendar month, as noted on monthStartDay.
        monthStartDay = AppPrefs.getInt(context, "keyMonthStart", 0);
        monthEndDay = AppPrefs.getInt(context, "keyMonthEnd", 0);
        lastBackupTime = AppPrefs.getLong(context, "keyBackupTime", 0L);
        // Read through AppPrefs.isAutoBackupEnabled instead of a plain key lookup.
        isAutoBackupOn = AppPrefs.isAutoBackupEnabled(context);
        // The interval is stored as text, so it is parsed here. With no preference it is "0",
        // which keeps automatic backup off.
        autoBackupInterval = Long.parseLong(AppPrefs.getString(context, "keyAutoBackupInterval", "0"));
        isCloudBound = AppPrefs.getBoolean(context, "keySuccessBindCWCloud", false);
        vibrateOn = AppPrefs.getBoolean(context, "keyVibrate", false);
        // The stored int widens to the long that vibrate takes.
        vibrateTime = AppPrefs.getInt(context, "keyVibrateTime", 30);
        noAd = AppPrefs.getBoolean(context, "keyNoAd", false);
        exitApp = AppPrefs.getBoolean(context, "keyExitApp", false);
        finishOnBack = AppPrefs.getBoolean(context, "keyFinishOnBack", false);
    }

    public static void applyPageStyle(Activity activity, int style) {
        // A null activity is ignored, so callers may pass one that is already gone.
        if (activity != null) activity.getWindow().setSoftInputMode(style);
    }

    public static void showMessage(Context context, String msg) {
        showMessage(context, msg, false);
    }

    /** Shows a toast; longDuration picks Toast.LENGTH_LONG. */
    public static void showMessage(Context context, String msg, boolean longDuration) {
        // A null context or text shows nothing instead of failing.
        if (context == null || msg == null) return;
        Toast.makeText(context, msg, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    /** Vibrates for vibrateTime when vibration is switched on. */
    public static void clickFeedback(Activity activity) {
        // Returns before any system service lookup when vibration is off.
        if (!vibrateOn || activity == null) return;
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) vibrator.vibrate(vibrateTime);
    }

    /** Back handling shared by the simple pages: hides the keyboard and gives click feedback. */
    public static void handleBack(Activity activity) {
        View focus = activity.getCurrentFocus();
        // Only a focused view can supply the window token that hideKeyboard needs; with nothing
        // focused, this step is skipped.
        if (focus != null) hideKeyboard(focus);
        clickFeedback(activity);
    }

    /** A record was saved: the data shown elsewhere must be refreshed. */
    public static void onDataSaved(Activity activity) {
        // Saving does no more than refreshData.
        refreshData(activity);
    }

    /** Asks the app's home-screen widgets to redraw with the changed data. */
    public static void refreshData(Context context) {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        if (manager == null) return;
        // Only Widget2 instances are addressed, and setComponent makes the broadcast explicit.
        ComponentName widget = new ComponentName(context.getPackageName(), "com.lib.valneria.Widget2");
        int[] ids = manager.getAppWidgetIds(widget);
        // With no placed widgets there is nothing to redraw, so no broadcast is sent.
        if (ids == null || ids.length == 0) return;
        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        intent.setComponent(widget);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
        // Widget2.onReceive looks up its ids itself, so there the EXTRA_APPWIDGET_IDS content
        // doesn't pick which widgets are redrawn.
        context.sendBroadcast(intent);
    }

    /** Marks that the recurring templates were reordered by the user. */
    public static void markReordered(Context context) {
        AppPrefs.putBoolean(context, "keyCycleReordered", true);
    }

    public static void hideKeyboard(View view) {
        if (view == null) return;
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * BigDecimal accepts forms such as "1.5", "-2" and "1e3", but rejects "NaN", "Infinity" and
     * grouped text such as "1,234", so those count as not numeric.
     */
    public static boolean isNumeric(String text) {
        if (text == null || text.trim().length() == 0) return false;
        try {
            new BigDecimal(text.trim());
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** Parses a number; text that is not one gives 0. */
    public static float toFloat(String text) {
        if (!isNumeric(text)) return 0f;
        // Parsed as a float after isNumeric has accepted it, so the value is rounded to float
        // precision.
        return Float.parseFloat(text.trim());
    }

    /** Plain number for files: no grouping, at most two decimals ("1234.5"). */
    public static String formatFloat(String prefix, float value) {
        // DecimalFormat rounds half-even: 1234.567f gives "1234.57" and 2.0f gives "2".
        return prefix + pattern("0.##").format(value);
    }

    /** Amount for display: grouped, at most two decimals ("1,234.5"). */
    public static String formatAmount(String prefix, float value) {
        // Example: formatAmount("$", 1234.5f) gives "$1,234.5".
        return prefix + pattern("#,##0.##").format(value);
    }

    /** Money text for display, grouped with at most two decimals; text that is no number stays as it is. */
    public static String formatMoney(String money) {
        if (!isNumeric(money)) return money;
        // Formatting from a BigDecimal works on the exact decimal text: "1234.567" gives
        // "1,234.57".
        return pattern("#,##0.##").format(new BigDecimal(money.trim()));
    }

    /** Whole number with thousands separators ("12,345"); text that is no number stays as it is. */
    public static String formatNumber(String number) {
        if (!isNumeric(number)) return number;
        // Decimals are rounded half-even to a whole number: "1234.5" gives "1,234" and "1235.5"
        // gives "1,236".
        return pattern("#,##0").format(new BigDecimal(number.trim()));
    }

    private static DecimalFormat pattern(String p) {
        // A new instance per call avoids sharing a DecimalFormat, which is not thread-safe;
        // Locale.US fixes the separators.
        return new DecimalFormat(p, DecimalFormatSymbols.getInstance(Locale.US));
    }

    /** Two digits, e.g. 5 gives "05". */
    public static String padZero(int value) {
        // Values with two or more digits are unchanged: 123 gives "123", and -3 gives "-3".
        return String.format(Locale.US, "%02d", value);
    }

    /** The entry of titles at the position of id in ids (the lists are parallel); "" when absent. */
    public static String findTitleById(List<Integer> ids, List<String> titles, int id) {
        // id is boxed to an Integer, so indexOf searches by value; a duplicate id matches its
        // first position.
        int index = ids.indexOf(id);
        // Also covers a titles list that is shorter than ids.
        if (index < 0 || index >= titles.size()) return "";
        return titles.get(index);
    }

    /** Spinner position of id in ids; the first entry when it is absent. */
    public static int findIndex(List<Integer> ids, int id) {
        int index = ids.indexOf(id);
        // Falling back to 0 selects the first spinner entry instead of an invalid position.
        return index < 0 ? 0 : index;
    }

    public static int getIncomeIcon(Context context, String iconName) {
        // Income and expense icons share one lookup.
        return iconId(context, iconName);
    }

    public static int getExpenseIcon(Context context, String iconName) {
        return iconId(context, iconName);
    }

    /** Drawable id of a stored kind icon name; the generic icon "k99" when none has that name. */
    private static int iconId(Context context, String iconName) {
        int id = 0;
        if (iconName != null && iconName.length() > 0)
            id = context.getResources().getIdentifier(iconName, "drawable", context.getPackageName());
        if (id == 0)
            id = context.getResources().getIdentifier("k99", "drawable", context.getPackageName());
        // 0 is returned only if "k99" is missing too.
        return id;
    }
}
