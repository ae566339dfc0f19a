package com.cyvetec.library.tracker.sdk.db.orm.dao;

import com.cyvetec.library.tracker.sdk.db.orm.entity.RealEvent;

/**
 * Static bridges that cast an untyped argument to RealEvent. Any other type throws
 * ClassCastException.
 */
public final class RealEventDao$_CC {
    public static void $default$delete(RealEventDao _this, Object obj) {
        _this.delete((RealEvent) obj);
    }

    public static void $default$insert(RealEventDao _this, Object obj) {
        _this.insert((RealEvent) obj);
    }
}
