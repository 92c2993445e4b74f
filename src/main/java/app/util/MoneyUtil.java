/*
 * Adds and subtracts money amounts held as decimal text through BigDecimal, then turns the result
 * back into plain text.
 */
package app.util;

import java.math.BigDecimal;

/** Money kept as text (as the database stores it), added and subtracted without float error. */
public class MoneyUtil {

    public static String add(String a, String b) {
        return toText(toDecimal(a).add(toDecimal(b)));
    }

    public static String subtract(String a, String b) {
        return toText(toDecimal(a).subtract(toDecimal(b)));
    }

    /** Empty or non-numeric text counts as 0. */
    private static BigDecimal toDecimal(String text) {
        // So add("", "abc") gives "0" and add("1.5", null) gives "1.5".
        if (text == null || text.trim().length() == 0) return BigDecimal.ZERO;
        try {
            return new BigDecimal(text.trim());
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    private static String toText(BigDecimal value) {
        if (value.signum() == 0) return "0";
        // Trailing zeros are dropped and no exponent is used: "1.50" plus "2.50" gives "4", and
        // "999.5" plus "0.5" gives "1000", not "1E+3".
        return value.stripTrailingZeros().toPlainString();
    }
}
