/*
 * Minimal event model that adds only a trigger page, defaulting to 无, to BaseModel.
 */
package com.cyvetec.track.entity;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;

public class ClickBeginModel extends BaseModel {
    public ClickBeginModel(EventType eventType) {
        super(eventType);
    }
    //触发页
    public String TriggerPage = "无";
}
