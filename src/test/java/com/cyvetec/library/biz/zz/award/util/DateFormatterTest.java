package com.cyvetec.library.biz.zz.award.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Remaining time of an award task, as days, hours and minutes. */
public class DateFormatterTest {

    private static final long MINUTE = 60_000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    @Test
    public void largestUnitsComeFirstAndEmptyUnitsAreSkipped() {
        // The trailing second is dropped; only whole minutes show.
        assertEquals("1天1时1分", DateFormatter.Companion.formatDuration(DAY + HOUR + MINUTE + 1000));
        assertEquals("2天5分", DateFormatter.Companion.formatDuration(2 * DAY + 5 * MINUTE));
        // One millisecond short of a day is 23 h 59 min 59.999 s, shown with no day unit and
        // seconds cut off.
        assertEquals("23时59分", DateFormatter.Companion.formatDuration(DAY - 1));
    }

    @Test
    public void lessThanAMinuteIsEmpty() {
        // Under a minute gives an empty string, not "0分".
        assertEquals("", DateFormatter.Companion.formatDuration(59_999L));
    }
}
