package com.cyvetec.library.tracker.entity;

import com.cyvetec.library.tracker.EventType;

/**
 * Adds no fields; only its event type sets it apart.
 */
public class OpenDurationModel extends BaseModel {

    public OpenDurationModel(EventType eventType) {
        super(eventType);
    }
}
