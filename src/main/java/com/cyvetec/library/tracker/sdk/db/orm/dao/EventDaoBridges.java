package com.cyvetec.library.tracker.sdk.db.orm.dao;

import com.cyvetec.library.tracker.sdk.db.orm.entity.Event;

/**
 * Static bridges that cast an untyped argument to Event. Any other type throws ClassCastException.
 */
public final class EventDaoBridges {
    public static void delete(EventDao dao, Object event) {
        dao.delete((Event) event);
    }

    public static void insert(EventDao dao, Object event) {
        dao.insert((Event) event);
    }
}
