package com.cyvetec.library.tracker.sdk.db.orm.dao;

import com.cyvetec.library.tracker.sdk.db.orm.entity.RealEvent;

/**
 * Static bridges that cast an untyped argument to RealEvent. Any other type throws
 * ClassCastException.
 */
public final class RealEventDaoBridges {
    public static void delete(RealEventDao dao, Object event) {
        dao.delete((RealEvent) event);
    }

    public static void insert(RealEventDao dao, Object event) {
        dao.insert((RealEvent) event);
    }
}
