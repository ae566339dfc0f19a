package com.cyvetec.library.tracker.sdk.db.orm.dao;

import com.cyvetec.library.tracker.sdk.db.orm.entity.Event;

/**
 * Static bridges that cast an untyped argument to Event. Any other type throws ClassCastException.
 */
public final class EventDao$_CC {
    public static void $default$delete(EventDao _this, Object obj) {
        _this.delete((Event) obj);
    }

    public static void $default$insert(EventDao _this, Object obj) {
        _this.insert((Event) obj);
    }
}
