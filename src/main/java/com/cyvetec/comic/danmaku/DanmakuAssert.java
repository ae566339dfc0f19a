/*
 * Static checks that throw a RuntimeException when a condition fails. A null message becomes an
 * empty exception message. assertNotEmpty fails for both null and empty strings.
 */
package com.cyvetec.comic.danmaku;

import android.text.TextUtils;

/**
 * Desc 断言工具类 <br/>
 */
final class DanmakuAssert {
    public static void assertNotEmpty(String value, String message) {
        assertTrue(!TextUtils.isEmpty(value), message);
    }

    public static void assertNotNull(Object value, String message) {
        assertTrue(value != null, message);
    }

    public static void assertTrue(boolean condition, String message) {
        if (!condition) {
            throw new RuntimeException(message == null ? "" : message);
        }
    }
}
