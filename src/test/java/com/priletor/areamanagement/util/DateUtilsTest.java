/*
 * Checks DateUtils on fixed dates parsed with STR_PATTERN1: the list of days in a range, the start
 * of the week, the start and end of a day, and day differences.
 */
package com.priletor.areamanagement.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Date;

public class DateUtilsTest {

    private static Date date(String text) {
        return DateUtils.formateStrToDate(text, DateUtils.STR_PATTERN1);
    }

    @Test
    public void publicRules() throws Exception {
        // Both end days are included and the time of day is ignored, even across a month end:
        // three days from 10:00 on the 30th to 08:00 on the 1st.
        assertArrayEquals(new String[]{"2024/01/30", "2024/01/31", "2024/02/01"},
                DateUtils.getDates(date("2024-01-30 10:00:00"), date("2024-02-01 08:00:00")));
        assertArrayEquals(new String[]{"2024/01/01"},
                DateUtils.getDates(date("2024-01-01 00:00:00"), date("2024-01-01 23:00:00")));

        // 2024-01-07 is a Sunday, the last day of the week that starts on Monday 2024-01-01.
        assertEquals("2024-01-01", DateUtils.format(DateUtils.getWeekStart(date("2024-01-07 12:00:00")), "yyyy-MM-dd"));
        // A Monday is its own week start.
        assertEquals("2024-01-01", DateUtils.format(DateUtils.getWeekStart(date("2024-01-01 12:00:00")), "yyyy-MM-dd"));

        assertEquals(date("2024-03-05 00:00:00"), DateUtils.getDateStart(date("2024-03-05 17:45:12")));
        // Date equality compares milliseconds, so the end of the day must be exactly 23:59:59 with
        // no milliseconds.
        assertEquals(date("2024-03-05 23:59:59"), DateUtils.getDateEnd(date("2024-03-05 17:45:12")));

        assertEquals(30, DateUtils.daysBetween("2024-01-01", "2024-01-31"));
        // The result is signed, and 2024 has a leap day: going from 1 March back to 29 February
        // gives -1.
        assertEquals(-1, DateUtils.daysBetween("2024-03-01", "2024-02-29"));
    }
}
