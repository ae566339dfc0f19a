package com.cyvetec.library.db.event;

/**
 * A database operation that failed or stalled.
 */
public class DBErrorEvent extends DBEvent {

    private final Throwable throwable;

    public DBErrorEvent(Throwable throwable) {
        // The event's time comes from DBEvent when this object is built, not when the failure
        // happened.
        this.throwable = throwable;
    }

    public Throwable getThrowable() {
        return throwable;
    }
}
