package com.cyvetec.library.db;

import com.cyvetec.library.db.event.DBEvent;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Hub that receives the events of every database and passes them to its listeners.
 */
public class DBGlobal {

    private static final DBGlobal INSTANCE = new DBGlobal();

    /**
     * Being a set, a listener registered twice is notified once. Copy-on-write lets listeners
     * unregister during a notify; the loop keeps the set it started with.
     */
    private final CopyOnWriteArraySet<DBEventListener> listeners = new CopyOnWriteArraySet<>();

    public static DBGlobal inst() {
        return INSTANCE;
    }

    public void registerDBEventListener(DBEventListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void unregisterDBEventListener(DBEventListener listener) {
        listeners.remove(listener);
    }

    public void notifyDBEvent(DBEvent event) {
        for (DBEventListener listener : listeners) {
            listener.onDBEvent(event);
        }
    }
}
