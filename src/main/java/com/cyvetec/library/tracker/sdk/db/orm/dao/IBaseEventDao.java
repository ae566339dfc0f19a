package com.cyvetec.library.tracker.sdk.db.orm.dao;

import java.util.List;

/**
 * 事件表的公共操作
 */
public interface IBaseEventDao<T> {

    void insert(T event);

    void delete(T event);

    /**
     * 删除 id 不大于给定值的事件
     */
    void cleanupEvents(int id);

    List<T> queryAll();

    /**
     * Counts the whole table, not a single batch.
     */
    int queryEventCount();

    /**
     * 按入库时间取最早的 limit 条
     */
    List<T> queryEvents(int limit);
}
