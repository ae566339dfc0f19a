/*
 * Static logging front end over LogUtils.INSTANCE.getLogger(). Most methods return early unless
 * the static enabled flag is set. They prefix the message with the caller's class, method and
 * source line through formatMessage, then forward it at debug, info, warn or error level. Short
 * names such as d, v, w, e and i only delegate to a few of these core methods. logObjects joins
 * any number of values, cuts long text into chunks with splitMessage and logs each chunk
 * separately.
 */
package com.cyvetec.library.businessbase.util;

import android.os.Looper;

import com.cyvetec.library.base.utils.LogUtils;

public class LogUtil {

    private static final String TAG = LogUtil.class.getSimpleName();
    /**
     * Copied once from LogUtils.enabled at class initialization, and the flags below copy it in
     * turn; each is an independent boolean, and the methods here read only enabled.
     */
    public static boolean enabled = LogUtils.enabled;
    public static boolean isEnabled = enabled;
    public static boolean DEBUG = enabled;
    public static boolean isLogEnable = enabled;
    public static boolean logEnabled = enabled;
    public static boolean isLogEnabled = enabled;
    public static boolean isEnableLog = enabled;
    public static boolean V = enabled;
    /**
     * Reused by logObjects on the main thread only and created lazily there.
     */
    private static StringBuilder sharedBuilder;
    private static final int MAX_LOG_LENGTH = 4000;
    /**
     * Chunks are 4000 - 800 = 3200 characters long.
     */
    private static final int CHUNK_SIZE = MAX_LOG_LENGTH - 800;

    public static void logWithTag(String msg) {
        if (enabled) {
            LogUtils.INSTANCE.getLogger().logDebug(TAG, msg);
        }
    }

    /**
     * Logs the formatted message at debug level; t is not passed to the logger.
     */
    public static void logErrorWithThrowable(String tag, Throwable t, String msg) {
        if (enabled) {
            LogUtils.INSTANCE.getLogger().logDebug(tag, formatMessage(msg));
        }
    }

    /**
     * 指定 tag&msg
     */
    public static void logTagged(String tag, String msg) {
        if (enabled) {
            LogUtils.INSTANCE.getLogger().logDebug(tag, formatMessage(msg));
        }
    }

    /**
     * 指定 tag&msg，但不检查 enable 状态，注意线上要慎用！！！
     */
    public static void logUnchecked(String tag, String msg) {
        LogUtils.INSTANCE.getLogger().logDebug(tag, formatMessage(msg));
    }

    /**
     * 可以传入不定个数和类型的对象
     */
    public static void logObjects(String tag, Object... objs) {
        // A null or empty array logs a fixed placeholder, and a single value goes through
        // String.valueOf, so null becomes "null"; this method does not check enabled itself.
        if (objs == null || objs.length <= 0)
            logChunks(tag, "logs is empty!");
        else if (objs.length == 1)
            logChunks(tag, String.valueOf(objs[0]));
        else {
            StringBuilder sb = null;
            // On the main thread the shared builder is cleared and reused; other threads allocate
            // a fresh one, so they never write into the shared builder.
            if (isMainThread()) {
                if (sharedBuilder == null)
                    sharedBuilder = new StringBuilder();
                else if (sharedBuilder.length() > 0) {
                    sharedBuilder.setLength(0);
                }
                sb = sharedBuilder;
            } else {
                sb = new StringBuilder();
            }
            sb.ensureCapacity(200);
            // Values are appended back to back with no separator, e.g. ("a", 1, null) gives
            // a1null.
            for (int i = 0; i < objs.length; i++) {
                sb.append(objs[i]);
            }
            logChunks(tag, formatMessage(sb.toString()));
        }
    }

    /**
     * 可以传入不定个数和类型的对象
     */
    public static void logObjectsIfEnabled(String tag, Object... objs) {
        if (enabled) {
            logObjects(tag, objs);
        }
    }

    /**
     * Writes at info level, as do logDebugTagged, logCallerInfo and logCallerWarn.
     */
    public static void logWarn(String tag, String msg) {
        if (enabled) {
            LogUtils.INSTANCE.getLogger().logInfo(tag, formatMessage(msg));
        }
    }

    public static void logCallerInfo(String msg) {
        if (enabled) {
            LogUtils.INSTANCE.getLogger().logInfo(getCallerClassName(), formatMessage(msg));
        }
    }

    /**
     * 指定 tag&msg
     */
    public static void logDebugTagged(String tag, String msg) {
        if (enabled) {
            LogUtils.INSTANCE.getLogger().logInfo(tag, formatMessage(msg));
        }
    }

    public static void logCallerWarn(String msg) {
        if (enabled) {
            LogUtils.INSTANCE.getLogger().logInfo(getCallerClassName(), formatMessage(msg));
        }
    }

    public static void logThrowableTagged(String tag, Throwable t, String msg) {
        if (enabled) {
            LogUtils.INSTANCE.getLogger().logError(tag, formatMessage(msg), t);
        }
    }

    /**
     * 指定 tag&msg
     */
    public static void logVerboseTagged(String tag, String msg) {
        if (enabled) {
            LogUtils.INSTANCE.getLogger().logDebug(tag, formatMessage(msg));
        }
    }

    public static void logCallerDebug(String msg) {
        if (enabled) {
            LogUtils.INSTANCE.getLogger().logDebug(getCallerClassName(), formatMessage(msg));
        }
    }

    /**
     * 指定 tag&msg
     */
    public static void logErrorTagged(String tag, String msg) {
        // Writes at the logger's warn level with a null throwable; both forms of e end up here.
        if (enabled) {
            LogUtils.INSTANCE.getLogger().logWarn(tag, formatMessage(msg), null);
        }
    }

    public static void logWithTag(String tag, String msg) {
        logTagged(tag, msg);
    }

    public static void d(String msg) {
        logWithTag(msg);
    }

    public static void d(String tag, String msg) {
        logTagged(tag, msg);
    }

    public static void log(String msg) {
        logWithTag(msg);
    }

    public static void log(String tag, String msg) {
        logTagged(tag, msg);
    }

    public static void debug(String tag, String msg) {
        logTagged(tag, msg);
    }

    public static void logDebug(String tag, String msg) {
        logTagged(tag, msg);
    }

    public static void f(String tag, String msg) {
        logTagged(tag, msg);
    }

    public static void v(String msg) {
        logWithTag(msg);
    }

    public static void v(String tag, String msg) {
        logVerboseTagged(tag, msg);
    }

    public static void info(String tag, String msg) {
        logDebugTagged(tag, msg);
    }

    public static void warn(String tag, String msg) {
        logWarn(tag, msg);
    }

    public static void w(String tag, String msg) {
        logWarn(tag, msg);
    }

    /**
     * Joins the parts and logs them whether or not logging is enabled.
     */
    public static void dWithNoSwitch(String tag, Object... objs) {
        // Adds no caller prefix and no chunking; a null objs array makes the for-each throw a
        // NullPointerException.
        StringBuilder sb = new StringBuilder();
        for (Object obj : objs) {
            sb.append(obj);
        }
        LogUtils.INSTANCE.getLogger().logDebug(tag, sb.toString());
    }

    public static void e(String tag, String msg) {
        logErrorTagged(tag, msg);
    }

    public static void e(String tag, Object... objs) {
        if (enabled) {
            StringBuilder sb = new StringBuilder();
            for (Object obj : objs) {
                sb.append(obj);
            }
            logErrorTagged(tag, sb.toString());
        }
    }

    public static void i(String tag, Object... objs) {
        logObjectsIfEnabled(tag, objs);
    }

    /**
     * 获取调用log 打印的类名字
     */
    private static String getCallerClassName() {
        // Frame 0 is this method and frame 1 is the LogUtil method that called it, so frame 2 is
        // the code that called that method.
        StackTraceElement stackTraceElement = new Throwable().fillInStackTrace().getStackTrace()[2];
        String className = stackTraceElement.getClassName();
        // For a nested or anonymous class only the text after the first $ is kept, e.g.
        // com.a.Foo$Bar gives Bar and com.a.Foo$1 gives 1; otherwise the last dotted segment is
        // kept, e.g. com.a.Foo gives Foo.
        if (className.contains("$")) {
            className = className.split("\\$")[1];
        } else if (className.contains(".")) {
            className = className.split("\\.")[className.split("\\.").length - 1];
        }
        return className;
    }

    private static String formatMessage(String message) {
        // The location is two frames up, i.e. the caller of the method that called formatMessage:
        // logTagged called straight from Foo.run names Foo.run, but d(tag, msg), which calls
        // logTagged, names LogUtil.d.
        StackTraceElement caller = new Throwable().fillInStackTrace().getStackTrace()[2];
        String clazz = caller.getClassName();
        clazz = clazz.contains("$") ? clazz.split("\\$")[1] : clazz.contains(".") ? clazz.split("\\.")[clazz.split("\\.").length - 1] : clazz;
        String caller_method = caller.getMethodName();
        int caller_lineNumber = caller.getLineNumber();
        // The result reads like "[ (Foo.java:42)#run ] text", with the class name shortened as in
        // getCallerClassName.
        return "[ (" + clazz + ".java:" + caller_lineNumber + ")#" + caller_method + " ] " + message;
    }

    static boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    /**
     * A null message yields no chunks, so nothing is logged; text shorter than 3200 characters
     * stays whole.
     */
    private static String[] splitMessage(String message) {
        if (message == null) return new String[0];
        int length = message.length();
        int count = length / CHUNK_SIZE;
        if (count == 0) return new String[]{message};
        // Rounds the chunk count up: 7000 characters gives 7000 / 3200 = 2, plus one for the 600
        // left over, i.e. [0, 3200), [3200, 6400) and [6400, 7000); exactly 6400 gives two chunks.
        if (length % CHUNK_SIZE > 0) count += 1;
        String[] messages = new String[count];
        for (int i = 0; i < count; i++) {
            int startIndex = i * CHUNK_SIZE;
            int endIndex = (i + 1) * CHUNK_SIZE;
            if (endIndex > length) endIndex = length;
            messages[i] = message.substring(startIndex, endIndex);
        }
        return messages;
    }

    private static void logChunks(String tag, String message) {
        // Every chunk is logged at debug level with its own caller prefix.
        String[] messages = splitMessage(message);
        for (int i = 0; i < messages.length; i++)
            LogUtils.INSTANCE.getLogger().logDebug(tag, formatMessage(messages[i]));
    }
}
