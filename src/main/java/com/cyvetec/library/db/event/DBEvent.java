package com.cyvetec.library.db.event;

/**
 * Something that happened on a database, handed to DBEventListeners.
 */
public abstract class DBEvent {

    /**
     * Wall-clock millis at construction, so the value moves if the device clock is changed.
     */
    private final long time = System.currentTimeMillis();

    public long getTime() {
        return time;
    }
}
