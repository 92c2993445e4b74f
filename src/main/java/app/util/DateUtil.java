/*
 * Converts between the app's stored day text and Date values, shifts such days by calendar units,
 * and measures gaps between millisecond times either as calendar days or as elapsed 24-hour spans.
 * Every formatter is created per call with Locale.US.
 */
package app.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/** Dates as the app stores them ("yyyy/MM/dd") and the time stamps it writes. */
public class DateUtil {

    private static final String DAY = "yyyy/MM/dd";
    /** formatNow modes: 0 a day, 1 a day and time, 2 a stamp usable in file names. */
    private static final String[] NOW_PATTERNS = {DAY, "yyyy/MM/dd HH:mm:ss", "yyyyMMddHHmmss"};

    /** The current time in the given mode (0 "2024/03/05", 1 "2024/03/05 14:07:09", 2 "20240305140709"). */
    public static String formatNow(int mode) {
        // mode indexes NOW_PATTERNS directly, so any value outside 0 to 2 throws
        // ArrayIndexOutOfBoundsException.
        return format(new Date(), NOW_PATTERNS[mode]);
    }

    public static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(date);
    }

    /** Parses "yyyy/MM/dd"; null when the text is no such date. */
    public static Date parseDate(String text) {
        if (text == null) return null;
        SimpleDateFormat f = new SimpleDateFormat(DAY, Locale.US);
        // Strict parsing rejects impossible days: "2024/02/30" returns null instead of rolling
        // over into March.
        f.setLenient(false);
        try {
            return f.parse(text.trim());
        } catch (ParseException e) {
            return null;
        }
    }

    public static Date addDays(String day, int amount) {
        return add(day, Calendar.DAY_OF_MONTH, amount);
    }

    public static Date addWeeks(String day, int amount) {
        return add(day, Calendar.WEEK_OF_YEAR, amount);
    }

    public static Date addMonths(String day, int amount) {
        return add(day, Calendar.MONTH, amount);
    }

    public static Date addYears(String day, int amount) {
        return add(day, Calendar.YEAR, amount);
    }

    private static Date add(String day, int field, int amount) {
        Date date = parseDate(day);
        // An unparseable day comes back as null rather than as an exception.
        if (date == null) return null;
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // Calendar.add clamps to the end of the month: "2024/01/31" plus one month gives
        // 2024/02/29.
        c.add(field, amount);
        return c.getTime();
    }

    /** Calendar days from the day of b to the day of a (positive when a is later). */
    public static int compareDates(long a, long b) {
        // Compares day numbers, not elapsed time: 00:30 on one day against 23:50 the evening
        // before gives 1, where difference gives 0.
        return (int) (startOfDay(a) - startOfDay(b));
    }

    private static long startOfDay(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        // Days since the epoch in local time; the offset keeps daylight saving out of it.
        return (c.getTimeInMillis() + c.get(Calendar.ZONE_OFFSET) + c.get(Calendar.DST_OFFSET))
                / TimeUnit.DAYS.toMillis(1);
    }

    /** Whole days from b to a (both in ms). */
    public static long difference(long a, long b) {
        // toDays truncates toward zero, so 47 hours give 1 and minus 47 hours give -1.
        return TimeUnit.MILLISECONDS.toDays(a - b);
    }

    /** Whole days from the given time (ms) until now. */
    public static long diffDays(long since) {
        // A time in the future gives a negative count.
        return difference(System.currentTimeMillis(), since);
    }
}
