/*
 * Converts between stored column values and Java types: Long epoch-millisecond timestamps to Date
 * and back, and int arrays to JSON text and back through GsonUtil, with null passed through
 * unchanged in each direction.
 */
package com.cyvetec.storage.db.orm;

import com.cyvetec.library.base.proguard.IKeepClass;
import com.cyvetec.library.base.utils.GsonUtil;

import java.util.Date;

public class Converters implements IKeepClass {


    public static Date fromTimestamp(Long value) {
        return value == null ? null : new Date(value);
    }


    public static Long dateToTimestamp(Date date) {
        return date == null ? null : date.getTime();
    }

    public static int[] fromIntListJSON(String value) {
        return value == null ? null : GsonUtil.fromJsonLegacy(value, int[].class);
    }

    public static String IntListToJSON(int[] value) {
        return value == null ? null : GsonUtil.toPrettyJsonLegacy(value);
    }
}
