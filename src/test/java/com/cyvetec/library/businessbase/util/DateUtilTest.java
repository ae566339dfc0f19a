package com.cyvetec.library.businessbase.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Calendar days are counted in GMT+8; the history timeline and expiry labels rest on them. */
public class DateUtilTest {

    private static final long HOUR = 3_600_000L;
    private static final long DAY = 24 * HOUR;

    @Test
    public void dayDiffCountsCalendarDaysInChinaTime() {
        // One hour apart but on either side of midnight, so one calendar day apart.
        long lateEvening = DateUtil.covertString2Mills("yyyy-MM-dd HH:mm", "2026-03-01 23:30");
        long justAfterMidnight = lateEvening + HOUR;

        assertEquals(1, DateUtil.getDayDiff(lateEvening, justAfterMidnight));
        assertEquals(-1, DateUtil.compareDays(lateEvening, justAfterMidnight));
        // 00:30 to 20:30 lies within one day, so zero.
        assertEquals(0, DateUtil.getDayDiff(justAfterMidnight, justAfterMidnight + 20 * HOUR));
        assertEquals("2026-03-02", DateUtil.formatDate(justAfterMidnight));
        // An unparsable date gives 0 here, not -1.
        assertEquals(0L, DateUtil.covertString2Mills("yyyy-MM-dd", "not a date"));
    }

    @Test
    public void historyTimelineGroupsByDaysAgo() {
        long now = System.currentTimeMillis();
        assertEquals("Today", DateUtil.formatTimeLine(now));
        assertEquals("Yesterday", DateUtil.formatTimeLine(now - DAY));
        // Six days ago is still "This week"; seven is "Earlier".
        assertEquals("This week", DateUtil.formatTimeLine(now - 6 * DAY));
        assertEquals("Earlier", DateUtil.formatTimeLine(now - 7 * DAY));
    }

    @Test
    public void remainingTimeDropsLeadingZeroUnits() {
        // Only leading zero units go; a zero hour between days and minutes stays.
        assertEquals("2天0小时5分", DateUtil.millsToDDHHHMMText(2 * DAY + 5 * 60_000L));
        // The 59 seconds are cut off, not rounded up.
        assertEquals("3小时0分", DateUtil.millsToDDHHHMMText(3 * HOUR + 59_000L));
        // A negative time shows as "0分".
        assertEquals("0分", DateUtil.millsToDDHHHMMText(-5));
        assertEquals("01:05", DateUtil.getMinuteTimeText(65_999L));
        // This takes seconds, not milliseconds: 3601 s is one hour and one second.
        assertEquals("01:00:01", DateUtil.formatDuration(3601));
    }
}
