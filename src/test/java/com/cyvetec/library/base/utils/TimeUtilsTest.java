package com.cyvetec.library.base.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TimeUtilsTest {

    @Test
    public void formatsAndParsesBackTheSameTime() {
        // A leap day round-trips through parse and format.
        long millis = TimeUtils.parseMillis("2020-02-29 13:45", "yyyy-MM-dd HH:mm");
        assertEquals("2020-02-29 13:45", TimeUtils.formatMillis(millis, "yyyy-MM-dd HH:mm"));
        // Two days plus 5 ms counts as 2; part days are dropped.
        assertEquals(2, TimeUtils.daysBetween(millis, millis + 2 * 24 * 60 * 60 * 1000L + 5));
    }

    @Test
    public void unparsableTimeGivesMinusOne() {
        assertEquals(-1, TimeUtils.parseMillis("not a date", "yyyy-MM-dd"));
    }
}
