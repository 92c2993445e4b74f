/*
 * Validates a text as a positive, finite number before it is used as a rate, and rejects blanks
 * and text that won't parse.
 */
package app.util;

/** Checks on values read from pages. */
public class ValueCheck {

    /** True for a non-empty text that is a number above 0 (an exchange rate). */
    public static boolean isValid(String value) {
        if (value == null || value.trim().length() == 0) return false;
        try {
            double d = Double.parseDouble(value.trim());
            // Double.parseDouble accepts "Infinity", "NaN" and overflowing text such as "1e400",
            // so such values are rejected explicitly.
            return d > 0 && !Double.isInfinite(d) && !Double.isNaN(d);
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
