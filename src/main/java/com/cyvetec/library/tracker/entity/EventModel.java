package com.cyvetec.library.tracker.entity;

import com.cyvetec.library.tracker.EventType;

/**
 * 一条上报事件：事件名、用户 id、时间和属性
 */
public class EventModel {
    public String distinct_id;
    public String original_id;
    public long time;
    public String type;
    public EventType event;
    public String project;
    /**
     * Serialized from the model's public fields; PropertyEvent is transient and left out.
     */
    public BaseModel properties;

    public static EventModel newInstance() {
        return new EventModel();
    }
}
