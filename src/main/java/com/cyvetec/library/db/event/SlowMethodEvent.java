package com.cyvetec.library.db.event;

import com.cyvetec.library.db.BaseDao;

/**
 * A Dao method that took longer than the slow-call limit.
 */
public class SlowMethodEvent extends DBEvent {

    private final BaseDao dao;
    private final String method;
    private final long timeCost;

    /**
     * Values are stored as given; this class applies no unit, limit or null check.
     */
    public SlowMethodEvent(BaseDao dao, String method, long timeCost) {
        this.dao = dao;
        this.method = method;
        this.timeCost = timeCost;
    }

    public BaseDao getDao() {
        return dao;
    }

    public String getMethod() {
        return method;
    }

    public long getTimeCost() {
        return timeCost;
    }
}
