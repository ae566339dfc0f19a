/*
 * Process-wide singleton that routes throwables to a pluggable IReporter. handle either reports
 * the throwable or, in strict mode, rethrows it unchecked.
 */
package com.cyvetec.library.base.utils;

public class ErrorReporter {
    private static ErrorReporter instance = new ErrorReporter();
    private static boolean strictMode = false;

    private IReporter reporter;

    public static ErrorReporter getInstance() {
        return instance;
    }

    public void setReporter(IReporter reporter) {
        this.reporter = reporter;
    }

    public void report(Throwable ex) {
        report(Thread.currentThread(), ex);
    }

    public void report(Thread thread, Throwable ex) {
        // Reads the field once, so a concurrent setReporter cannot change the reporter between the
        // null check and the call.
        IReporter reporter = this.reporter;
        if (reporter == null) {
            LogUtils.error("reporter not set!");
            return;
        }

        reporter.report(thread, ex);
    }

    /**
     * Because strictMode is false, throwables are reported. A RuntimeException would be rethrown
     * as is, and others wrapped.
     */
    public void handle(Throwable ex) {
        if (strictMode) {
            if (ex instanceof RuntimeException) {
                throw (RuntimeException) ex;
            }

            throw new RuntimeException(ex);
        } else {
            report(ex);
        }
    }

    public interface IReporter {
        void report(Thread thread, Throwable ex);
    }
}
