/*
 * Date helpers for the message module. It holds label arrays loaded from string resources, a
 * same-day check and a yyyy-MM-dd formatter, both fixed to GMT+8, and the id of the device's
 * default time zone. The label arrays are read from resources when the class initializes, so
 * resources must be reachable before first use.
 */
package com.cyvetec.comic.lib.message.util;

import com.cyvetec.comic.lib.message.R;
import com.cyvetec.library.base.utils.ResourcesUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateUtil {

    /**
     * Twelve entries, indexed 0 to 11.
     */
    public static final String[] dateTexts = {ResourcesUtils.getString(R.string.DateUtil_res_id_0_1641867744), ResourcesUtils.getString(R.string.DateUtil_res_id_44_1641867744),
            ResourcesUtils.getString(R.string.DateUtil_res_id_32_1641867744), ResourcesUtils.getString(R.string.DateUtil_res_id_18_1641867744),
            ResourcesUtils.getString(R.string.DateUtil_res_id_57_1641867744), ResourcesUtils.getString(R.string.DateUtil_res_id_34_1641867744),
            ResourcesUtils.getString(R.string.DateUtil_res_id_40_1641867744), ResourcesUtils.getString(R.string.DateUtil_res_id_7_1641867744),
            ResourcesUtils.getString(R.string.DateUtil_res_id_12_1641867744), ResourcesUtils.getString(R.string.DateUtil_res_id_15_1641867744),
            ResourcesUtils.getString(R.string.DateUtil_res_id_43_1641867744), ResourcesUtils.getString(R.string.DateUtil_res_id_47_1641867744)};
    /**
     * Index 0 is an empty string, so seven labels sit at 1 to 7 and 1-based values can index this
     * array, and weekTexts below, directly.
     */
    public static final String[] dayPartTexts = {"", ResourcesUtils.getString(R.string.DateUtil_res_id_5_1641867744), ResourcesUtils.getString(R.string.DateUtil_res_id_56_1641867744),
            ResourcesUtils.getString(R.string.DateUtil_res_id_10_1641867744), ResourcesUtils.getString(R.string.DateUtil_res_id_41_1641867744),
            ResourcesUtils.getString(R.string.DateUtil_res_id_24_1641867744), ResourcesUtils.getString(R.string.DateUtil_res_id_31_1641867744),
            ResourcesUtils.getString(R.string.DateUtil_res_id_28_1641867744)};
    public static final String[] weekTexts = {"", ResourcesUtils.getString(R.string.DateUtil_res_id_4_1641867744), ResourcesUtils.getString(R.string.DateUtil_res_id_8_1641867744),
            ResourcesUtils.getString(R.string.DateUtil_res_id_38_1641867744), ResourcesUtils.getString(R.string.DateUtil_res_id_22_1641867744),
            ResourcesUtils.getString(R.string.DateUtil_res_id_27_1641867744), ResourcesUtils.getString(R.string.DateUtil_res_id_13_1641867744),
            ResourcesUtils.getString(R.string.DateUtil_res_id_25_1641867744)};

    public static boolean isSameDay(long timeStamp1, long timeStamp2) {
        // Both timestamps are read in GMT+8 whatever the device zone is, so the day boundary is
        // 16:00 UTC. For example, 15:30 UTC and 16:30 UTC on the same UTC date become 23:30 and
        // 00:30 of the next day, so they are different days here.
        Calendar calendar1 = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        calendar1.setTimeInMillis(timeStamp1);
        int year1 = calendar1.get(Calendar.YEAR);
        int month1 = calendar1.get(Calendar.MONTH);
        int day1 = calendar1.get(Calendar.DAY_OF_MONTH);

        Calendar calendar2 = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        calendar2.setTimeInMillis(timeStamp2);
        int year2 = calendar2.get(Calendar.YEAR);
        int month2 = calendar2.get(Calendar.MONTH);
        int day2 = calendar2.get(Calendar.DAY_OF_MONTH);

        // All three fields must match. Comparing the day alone would match, for example, the 5th
        // of two different months.
        return year1 == year2 && month1 == month2 && day1 == day2;
    }

    public static String formatDate(long timeStamp) {
        try {
            // A fresh SimpleDateFormat per call avoids sharing one across threads, since it is not
            // thread-safe. A timestamp of 0 formats as 1970-01-01, because the epoch is 08:00 in
            // GMT+8.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));
            return sdf.format(new Date(timeStamp));
        } catch (Throwable throwable) {
            // Any failure, including a throwable from formatting, returns an empty string instead
            // of propagating.
            return "";
        }
    }

    public static String getTimeZoneId() {
        // Unlike the two helpers above, this reports the device's default zone, not GMT+8.
        return Calendar.getInstance().getTimeZone().getID();
    }
}
