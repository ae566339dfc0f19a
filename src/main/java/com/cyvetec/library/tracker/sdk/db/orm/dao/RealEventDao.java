/*
 * Data access contract for the real_event table, mirroring EventDao with RealEvent rows: insert,
 * delete by id, and the cleanup, listing, counting and batch queries from IBaseEventDao.
 */
package com.cyvetec.library.tracker.sdk.db.orm.dao;

import com.cyvetec.library.base.proguard.IKeepClass;
import com.cyvetec.library.tracker.sdk.db.orm.entity.RealEvent;

import java.util.List;

public interface RealEventDao extends IKeepClass, IBaseEventDao<RealEvent> {

    void insert(RealEvent event);

    void delete(RealEvent event);

    @Override
    void cleanupEvents(int id);

    @Override
    List<RealEvent> queryAll();

    @Override
    int queryEventCount();

    @Override
    List<RealEvent> queryEvents(int limit);

}
