/*
 * Debug logger whose tag is prefixed with VideoDanmakuPlayer and whose message starts with the
 * current thread name. The enabled flag is only stored here and log writes regardless, so callers
 * check isEnabled first, as the render event does.
 */
package com.cyvetec.comic.danmaku;

import android.util.Log;

public final class DanmakuLog {
    /**
     * 是否启用了打印
     */
    private static boolean enabled = false;

    static void setEnabled(boolean enabled) {
        DanmakuLog.enabled = enabled;
    }

    /**
     * 是否启用了打印
     *
     * @return 如果启用则返回true，否则返回false
     */
    public static boolean isEnabled() {
        return enabled;
    }

    /**
     * 日志记录
     *
     * @param tag     标签
     * @param objects 消息
     */
    public static void log(String tag, Object... objects) {
        Log.d(formatTag(tag), formatMessage(objects));
    }

    private static String formatTag(String tag) {
        return String.format("%1$s_%2$s", "VideoDanmakuPlayer", tag);
    }

    /**
     * A null or empty argument array yields just the thread prefix. Otherwise each object is
     * appended through StringBuilder.append(Object), which writes null elements as the text null.
     */
    private static String formatMessage(Object... objects) {
        StringBuilder builder = new StringBuilder();
        builder.append("[thread: ").append(Thread.currentThread().getName()).append("], ");
        if (objects == null || objects.length <= 0) {
            //do nothing
        } else if (objects.length == 0) {
            if (objects[0] != null) {
                builder.ensureCapacity(30);
                builder.append(objects[0].toString());
            }
        } else {
            builder.ensureCapacity(80);
            for (Object object : objects) {
                builder.append(object);
            }
        }

        return builder.toString();
    }
}
