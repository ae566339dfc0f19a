/*
 * Data access contract for the event table: single-row insert and delete, plus the cleanup,
 * listing, counting and batch queries shared through IBaseEventDao.
 */
package com.cyvetec.library.tracker.sdk.db.orm.dao;

import com.cyvetec.library.base.proguard.IKeepClass;
import com.cyvetec.library.tracker.sdk.db.orm.entity.Event;

import java.util.List;

public interface EventDao extends IKeepClass, IBaseEventDao<Event> {

    void insert(Event event);

    void delete(Event event);

    @Override
    void cleanupEvents(int id);

    @Override
    List<Event> queryAll();

    @Override
    int queryEventCount();

    @Override
    List<Event> queryEvents(int limit);
}
