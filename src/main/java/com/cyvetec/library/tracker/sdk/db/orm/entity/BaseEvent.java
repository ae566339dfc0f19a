package com.cyvetec.library.tracker.sdk.db.orm.entity;

import androidx.room.ColumnInfo;
import androidx.room.PrimaryKey;

/**
 * 一条待上报的事件：自增 id、序列化后的事件数据和入库时间
 */
public abstract class BaseEvent {

    /**
     * Room autogenerates the id: a value of 0 means unset, and ids grow with each insert.
     * cleanupEvents(lastId) depends on this order.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "_ID")
    public int eventId;

    @ColumnInfo(name = "data")
    public byte[] data;

    @ColumnInfo(name = "created_at")
    public long created;

    public int getEventId() {
        return eventId;
    }

    public byte[] getData() {
        return data;
    }
}
