package com.cyvetec.android.arouter.facade.template;

/**
 * Logger of the router.
 */
public interface ILogger {
    /**
     * The default logger prints debug only for debuggable apps, but info and error always.
     */
    void debug(String tag, String message);

    void info(String tag, String message);

    void error(String tag, String message);
}
