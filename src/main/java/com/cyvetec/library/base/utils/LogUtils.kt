package com.cyvetec.library.base.utils

import android.util.Log

/**
 * Description:LogUtils is the util to output log with automatic tag.
 *
 * Level Reference
 * 1. verbose : very common messages information about process execution (not used on released producing)
 * 2. debug. : functional debugging information which helps to diagnosise problems in development (not used on released producing)
 * 3. info : general messages for application workflow
 * 4. warn : handled error just worth informing
 * 5. error : an error was occurred which is neither expected or possible to handle
 */
object LogUtils {
    /**
     * flag to add automatic tag and caller information to the log
     */
    @JvmField
    var enabled = false
    /**
     * Longer messages are split into chunks of this size so logcat does not truncate them.
     */
    private const val MAX_LOG_LENGTH = 3200

    /**
     * min log level(include this level), from 1 to 5 as listed above
     */
    private var minLevel = 4

    /**
     * customize logger
     *
     * @see ILogger
     */
    var logger: ILogger = object : ILogger {
        override fun logDebug(tag: String, content: String) {
            Log.d(tag, content)
        }

        override fun logInfo(tag: String, content: String) {
            Log.i(tag, content)
        }

        override fun logVerbose(tag: String, content: String) {
            Log.v(tag, content)
        }

        override fun logError(tag: String, content: String, e: Throwable?) {
            Log.e(tag, content, e)
        }

        override fun logWarn(tag: String, content: String, e: Throwable?) {
            Log.w(tag, content, e)
        }
    }

    /** Debug switches that Java reads as fields; the checks below are on when these or [enabled] are. */
    @JvmField
    var isEnabled = false

    @JvmField
    var DEBUG = false

    val isDebug: Boolean
        get() = enabled || isEnabled || DEBUG

    val isLogEnabled: Boolean
        get() = isDebug

    val isLoggable: Boolean
        get() = isDebug

    val isEnable: Boolean
        @JvmName("isEnableValue")
        get() = isDebug

    @JvmStatic
    fun isEnable(): Boolean = isDebug

    @JvmStatic
    fun setMinLevel(level: Int) {
        minLevel = level
    }

    /**
     * only debug log
     */
    @JvmStatic
    fun debug(tag: String?, msg: String?) {
        // Level 1 sits below the default minimum of 4, so this is dropped unless setMinLevel
        // lowers it.
        log(tag, msg, null, 1)
    }

    /**
     * light debug with automatic tag
     */
    @JvmStatic
    fun debug(msg: String?) {
        log(null, msg, null, 2)
    }

    /**
     * info log with automatic tag
     */
    @JvmStatic
    fun info(msg: String?) {
        log(null, msg, null, 3)
    }

    /**
     * debug log
     */
    @JvmStatic
    fun trace(tag: String?, msg: String?) {
        log(tag, msg, null, 2)
    }

    /**
     * debug format log
     */
    @JvmStatic
    fun debugFormat(tag: String?, msg: String?, vararg args: Any?) {
        log(tag, formatMessage(msg, *args), null, 2)
    }

    /**
     * Output debug log with exception if specified
     */
    @JvmStatic
    fun debug(tag: String?, throwable: Throwable?, msg: String?) {
        log(tag, msg, throwable, 2)
    }

    /**
     * format log
     */
    @JvmStatic
    fun infoFormat(tag: String?, msg: String?, vararg args: Any?) {
        log(tag, formatMessage(msg, *args), null, 3)
    }

    /**
     * Output warning log with exception if specified
     */
    @JvmStatic
    fun warn(tag: String?, throwable: Throwable?, msg: String?) {
        log(tag, msg, throwable, 4)
    }

    @JvmStatic
    fun warnFormat(tag: String?, msg: String?, vararg args: Any?) {
        log(tag, formatMessage(msg, *args), null, 4)
    }

    /**
     * warning log
     */
    @JvmStatic
    fun warn(tag: String?, msg: String?) {
        log(tag, msg, null, 4)
    }

    /**
     * light error print with automatic tag
     */
    @JvmStatic
    fun error(msg: String?) {
        log(null, msg, null, 5)
    }

    /**
     * Output info log
     */
    @JvmStatic
    fun info(tag: String?, msg: String?) {
        log(tag, msg, null, 3)
    }

    /**
     * Output error log with exception if specified
     */
    @JvmStatic
    fun error(tag: String?, throwable: Throwable?, msg: String?) {
        log(tag, msg, throwable, 5)
    }

    @JvmStatic
    fun errorFormat(tag: String, msg: String?, vararg args: Any?) {
        log(tag, formatMessage(msg, *args), null, 5)
    }

    /**
     * Output error log
     */
    @JvmStatic
    fun error(tag: String?, msg: String?) {
        log(tag, msg, null, 5)
    }

    @JvmStatic
    fun d(msg: String?) = log(null, msg, null, 2)

    @JvmStatic
    fun d(tag: String?, msg: String?) = log(tag, msg, null, 2)

    @JvmStatic
    fun d(tag: String?, msg: String?, throwable: Throwable?) = log(tag, msg, throwable, 2)

    @JvmStatic
    fun i(tag: String?, msg: String?) = log(tag, msg, null, 3)

    @JvmStatic
    fun w(tag: String?, msg: String?) = log(tag, msg, null, 4)

    @JvmStatic
    fun e(tag: String?, msg: String?) = log(tag, msg, null, 5)

    @JvmStatic
    fun e(tag: String?, throwable: Throwable?, msg: String?) = log(tag, msg, throwable, 5)

    @JvmStatic
    fun t(tag: String?, msg: String?) = log(tag, msg, null, 2)

    @JvmStatic
    fun logFormat(tag: String?, msg: String?, vararg args: Any?) = log(tag, formatMessage(msg, *args), null, 2)

    @JvmStatic
    fun logWithThrowable(tag: String?, throwable: Throwable?, msg: String?) = log(tag, msg, throwable, 4)

    @JvmStatic
    fun warning(tag: String?, msg: String?) = log(tag, msg, null, 4)

    @JvmStatic
    fun warning(tag: String?, msg: String?, throwable: Throwable?) = log(tag, msg, throwable, 4)

    /** Marks a step of a traced flow, such as a page's start and stop. */
    @JvmStatic
    fun trackFlow(tag: String?, step: String?) = log(tag, "flow: $step", null, 2)

    /**
     * print log
     *
     * @param tag    tag the source of the log
     * @param msg    message to print
     * @param throwable exception to stack trace
     * @param level  log level, from 1 to 5
     */
    private fun log(tag: String?, msg: String?, throwable: Throwable?,
                    level: Int) {
        // Levels under minLevel are discarded before any tag or stack work is done.
        if (level < minLevel) {
            return
        }

        // The automatic caller tag is only used when enabled; otherwise a null tag becomes empty.
        val logTag = if (tag.isNullOrEmpty() && enabled) {
            callerClassName()
        } else {
            TextUtil.nullToEmpty(tag)
        }
        val fullMsg = if (enabled) buildLogMessage(msg) else TextUtil.nullToEmpty(msg)
        // Inclusive range, so a message of exactly 3200 characters also produces a trailing empty
        // chunk; an empty message still logs once.
        for (i in 0..(fullMsg.length / MAX_LOG_LENGTH)) {
            val str = fullMsg.substring(i * MAX_LOG_LENGTH, Math.min(fullMsg.length, (i + 1) * MAX_LOG_LENGTH))

            when (level) {
                1, 2 -> logger.logDebug(logTag, str)
                3 -> logger.logInfo(logTag, str)
                // The throwable is passed along with every chunk, so its stack trace repeats for
                // each one.
                4 -> logger.logWarn(logTag, str, throwable)
                5 -> logger.logError(logTag, str, throwable)
            }
        }
    }

    /**
     * format the message
     */
    private fun formatMessage(msg: String?, vararg args: Any?): String {
        return try {
            if (msg.isNullOrEmpty()) {
                val stringBuilder = StringBuilder()
                args.forEach {
                    stringBuilder.append(it?.toString())
                }
                stringBuilder.toString()
            } else String.format(msg.replace("%.".toRegex(), "%s"), *args)
        } catch (throwable: Throwable) {
            //invalid format args
            error("Unable to format log msg: $msg $args")
            ""
        }
    }

    private fun callerClassName(): String {
        // Index 3 skips this method, log and the public LogUtils entry point to reach the caller;
        // calling it from any other depth gives the wrong frame.
        val ste = Throwable().fillInStackTrace().stackTrace[3]
        val callingClass = ste.className
        return simpleClassName(callingClass)
    }

    private fun buildLogMessage(msg: String?): String {
        // Same fixed depth of 3 as callerClassName, so both must be called straight from log.
        val caller = Throwable().fillInStackTrace().stackTrace[3]
        val callingClass = caller.className
        val methodName = caller.methodName
        val lineNumber = caller.lineNumber

        // Format method signature
        return formatLogLine(callingClass, methodName, lineNumber, msg)
    }

    @JvmStatic
    fun formatLogLine(
        className: String,
        methodName: String,
        line: Int,
        msg: String?
    ): String {
        return "[ (" + simpleClassName(className) + ".java:" + line + ")#" + methodName + " ] " + msg
    }

    private fun simpleClassName(className: String): String {
        var t = className
        if (t.contains("$")) {
            val splits = t.split("\\$".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            // For nested or lambda classes the part after the first "$" is taken, for example
            // "Outer$Inner" gives "Inner".
            t = splits[1]
        } else if (t.contains(".")) {
            val splits = t.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            t = splits[splits.size - 1]
        }
        return t
    }
}
