package com.cyvetec.library.businessbase.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 日期时间工具，日历计算统一用东八区。
 */
public class DateUtil {

    /**
     * A fixed +8 offset has no daylight saving, so every day boundary below is exactly DAY apart,
     * whatever the device time zone.
     */
    private static final TimeZone ZONE = TimeZone.getTimeZone("GMT+8");
    private static final long SECOND = 1000L;
    private static final long MINUTE = 60 * SECOND;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    private DateUtil() {
    }

    private static String format(String pattern, long time) {
        // SimpleDateFormat is not thread-safe, so each call makes its own.
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.CHINA);
        sdf.setTimeZone(ZONE);
        return sdf.format(new Date(time));
    }

    private static Calendar calendar(long time) {
        Calendar calendar = Calendar.getInstance(ZONE);
        calendar.setTimeInMillis(time);
        return calendar;
    }

    /**
     * 当天 0 点的时间戳
     */
    public static long startOfDay(long time) {
        Calendar calendar = calendar(time);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    public static boolean isSameDay(long time1, long time2) {
        // Compares calendar days in GMT+8, not in the device zone.
        return startOfDay(time1) == startOfDay(time2);
    }

    /**
     * 两个时间之间相差的自然日数，time2 在后为正
     */
    public static int getDayDiff(long time1, long time2) {
        // Both ends are snapped to midnight, so the difference is a whole number of days and
        // rounding only turns the double back into it. Example: 23:59 and 00:01 the next day give
        // 1.
        return (int) Math.round((startOfDay(time2) - startOfDay(time1)) / (double) DAY);
    }

    /**
     * time1 所在日比 time2 所在日晚的天数
     */
    public static int compareDays(long time1, long time2) {
        // The arguments are swapped, so the result is positive when time1's day is later.
        return getDayDiff(time2, time1);
    }

    /**
     * 毫秒时长里的整天数，例如会员剩余天数
     */
    public static int toDays(long durationMs) {
        // Integer division truncates toward zero, so a negative duration gives zero or negative
        // parts here and in the two methods below.
        return (int) (durationMs / DAY);
    }

    /**
     * 不足一天部分的小时数
     */
    public static int getHours(long durationMs) {
        return (int) (durationMs % DAY / HOUR);
    }

    /**
     * 不足一小时部分的分钟数
     */
    public static int getMinutes(long durationMs) {
        return (int) (durationMs % HOUR / MINUTE);
    }

    /**
     * 剩余时长展示为 "X天X小时X分"，前面为 0 的单位省略
     */
    public static String millsToDDHHHMMText(long durationMs) {
        // Negative durations clamp to zero. Seconds are dropped, so anything under a minute shows
        // 0分. Once days are shown, hours are shown too even when zero: 86,460,000 ms gives
        // 1天0小时1分.
        long ms = Math.max(0, durationMs);
        int days = toDays(ms);
        int hours = getHours(ms);
        int minutes = getMinutes(ms);
        StringBuilder sb = new StringBuilder();
        if (days > 0) {
            sb.append(days).append("天");
        }
        if (days > 0 || hours > 0) {
            sb.append(hours).append("小时");
        }
        sb.append(minutes).append("分");
        return sb.toString();
    }

    public static String formatCountdown(long durationMs) {
        return millsToDDHHHMMText(durationMs);
    }

    /**
     * 剩余毫秒展示为 "mm:ss"
     */
    public static String getMinuteTimeText(long durationMs) {
        // Minutes are not capped at 59: 3,725,000 ms gives 62:05.
        long seconds = Math.max(0, durationMs) / SECOND;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * 秒数时长展示为 "mm:ss"，超过一小时为 "HH:mm:ss"
     */
    public static String formatDuration(long durationSeconds) {
        long seconds = Math.max(0, durationSeconds);
        // Takes seconds, not milliseconds: 3725 gives 01:02:05.
        long hours = seconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", hours, seconds % 3600 / 60, seconds % 60);
        }
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    public static String formatDate(long time) {
        return format("yyyy-MM-dd", time);
    }

    public static String formatTime(long time) {
        return format("yyyy-MM-dd HH:mm", time);
    }

    public static String formatTimestamp(long time) {
        return format("yyyy-MM-dd HH:mm:ss.SSS", time);
    }

    /**
     * 今年内为 "MM-dd"，其余为 "yyyy-MM-dd"
     */
    public static String formatUpdateTime(long time) {
        // The years are compared in GMT+8.
        boolean thisYear = calendar(time).get(Calendar.YEAR) == calendar(System.currentTimeMillis()).get(Calendar.YEAR);
        return format(thisYear ? "MM-dd" : "yyyy-MM-dd", time);
    }

    /**
     * The reading history's timeline groups: Today, Yesterday, This week, Earlier
     */
    public static String formatTimeLine(long time) {
        // Future times give zero or negative days and fall under Today.
        int days = getDayDiff(time, System.currentTimeMillis());
        if (days <= 0) {
            return "Today";
        } else if (days == 1) {
            return "Yesterday";
        } else if (days < 7) {
            return "This week";
        }
        return "Earlier";
    }

    public static String getDayString(long time) {
        return format("yyyy-MM-dd", time);
    }

    public static String getTodayDate() {
        return getDayString(System.currentTimeMillis());
    }

    public static String getCurrentDate() {
        return getTodayDate();
    }

    public static String getCurrentTime() {
        return getTodayDate();
    }

    /**
     * 今天指定时分秒毫秒的时间戳；24 点即明天 0 点
     */
    public static long getTodayTimeMillis(int hour, int minute, int second, int millisecond) {
        Calendar calendar = calendar(System.currentTimeMillis());
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, second);
        calendar.set(Calendar.MILLISECOND, millisecond);
        return calendar.getTimeInMillis();
    }

    public static boolean isInTimeRange(long startTime, long endTime) {
        long now = System.currentTimeMillis();
        // Both ends are inclusive.
        return now >= startTime && now <= endTime;
    }

    /**
     * 按 [pattern] 解析日期字符串，失败为 0
     */
    public static long covertString2Mills(String pattern, String date) {
        try {
            // A null pattern or date throws NullPointerException and also gives 0, which cannot be
            // told apart from the epoch itself.
            SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.CHINA);
            sdf.setTimeZone(ZONE);
            Date parsed = sdf.parse(date);
            return parsed == null ? 0L : parsed.getTime();
        } catch (ParseException | NullPointerException e) {
            return 0L;
        }
    }
}
