/*
 * Event model for cancelling auto pay, holding a trigger page and topic name that both default to
 * 无.
 */
package com.cyvetec.track.entity;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;

public class CancelAutoPayModel extends BaseModel {
    public String TriggerPage = "无";
    public String TopicName = "无";

    public CancelAutoPayModel(EventType eventType) {
        super(eventType);
    }

    /**
     * Only delegates to the BaseModel check, so this event adds no validity rule of its own.
     */
    @Override
    public boolean isValid() {
        return super.isValid();
    }
}
