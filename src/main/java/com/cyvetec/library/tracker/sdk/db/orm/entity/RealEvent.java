package com.cyvetec.library.tracker.sdk.db.orm.entity;

import androidx.room.Entity;

/**
 * 实时上报的事件
 */
@Entity(tableName = "real_event")
public class RealEvent extends BaseEvent {

    public static RealEvent newEvent(byte[] data) {
        RealEvent event = new RealEvent();
        event.data = data;
        // Built the same way as Event; only the target table is different.
        event.created = System.currentTimeMillis();
        return event;
    }
}
