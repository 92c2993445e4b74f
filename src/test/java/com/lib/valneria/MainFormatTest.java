/*
 * Checks main's money and number text helpers: grouping, keeping text that isn't a number,
 * ungrouped export values and parsing.
 */
package com.lib.valneria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MainFormatTest {

    @Test
    public void formatsMoneyAndNumbersAndKeepsBadText() {
        // The trailing zero of 1234.50 is dropped and the thousands are grouped, giving 1,234.5.
        assertEquals("1,234.5", main.formatMoney("1234.50"));
        assertEquals("-1,000", main.formatMoney("-1000"));
        assertEquals("12,345", main.formatNumber("12345"));
        assertEquals("abc", main.formatMoney("abc"));
        assertEquals("", main.formatNumber(""));
    }

    @Test
    public void exportNumbersAreUngroupedAndDisplayAmountsGrouped() {
        assertEquals("1234.5", main.formatFloat("", 1234.5f));
        assertEquals("$ 1,234.5", main.formatAmount("$ ", 1234.5f));
        // Text with a letter in it parses to 0.
        assertEquals(0f, main.toFloat("12a"), 0f);
        assertFalse(main.isNumeric("1.2.3"));
        assertTrue(main.isNumeric(" 7.25 "));
        assertEquals("05", main.padZero(5));
    }
}
