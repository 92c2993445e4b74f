/*
 * Checks the date helpers on stored "yyyy/MM/dd" text: shifting by days, weeks, months and years
 * across month ends and leap days, null for text that doesn't parse, and comparing times by
 * calendar day.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Date;

import org.junit.Test;

public class DateUtilTest {

    @Test
    public void parsesAndShiftsStoredDays() {
        assertEquals("2024/03/01", DateUtil.format(DateUtil.addDays("2024/02/29", 1), "yyyy/MM/dd"));
        // There is no 31 February, so 31 January plus one month is clamped to the last day of the
        // month, 29 in leap year 2024.
        assertEquals("2024/02/29", DateUtil.format(DateUtil.addMonths("2024/01/31", 1), "yyyy/MM/dd"));
        assertEquals("2025/02/28", DateUtil.format(DateUtil.addYears("2024/02/29", 1), "yyyy/MM/dd"));
        assertEquals("2024/03/07", DateUtil.format(DateUtil.addWeeks("2024/02/29", 1), "yyyy/MM/dd"));
    }

    @Test
    public void badDateGivesNull() {
        assertNull(DateUtil.parseDate("2024/13/40"));
        assertNull(DateUtil.parseDate("yesterday"));
        assertNull(DateUtil.addDays("", 1));
    }

    @Test
    public void comparesCalendarDaysNotHours() {
        Date morning = DateUtil.parseDate("2024/03/05");
        long evening = morning.getTime() + 20 * 3600_000L;
        // 20 hours after the start of 5 March is still 5 March, so the comparison gives 0 rather
        // than 1.
        assertEquals(0, DateUtil.compareDates(evening, morning.getTime()));
        assertEquals(-1, DateUtil.compareDates(DateUtil.parseDate("2024/03/04").getTime(), evening));
        assertEquals(2, DateUtil.difference(morning.getTime() + 2 * 86_400_000L, morning.getTime()));
    }
}
