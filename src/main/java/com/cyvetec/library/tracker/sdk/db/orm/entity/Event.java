package com.cyvetec.library.tracker.sdk.db.orm.entity;

import androidx.room.Entity;

/**
 * 定时批量上报的事件
 */
@Entity(tableName = "event")
public class Event extends BaseEvent {

    public static Event newEvent(byte[] data) {
        Event event = new Event();
        event.data = data;
        // Uses the wall clock, so a change to the device clock can shift the read order.
        event.created = System.currentTimeMillis();
        return event;
    }
}
