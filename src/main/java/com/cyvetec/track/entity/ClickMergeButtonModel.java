/*
 * Merge button click event with only a trigger page, defaulting to 无; isValid adds nothing beyond
 * the BaseModel check.
 */
package com.cyvetec.track.entity;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;

public class ClickMergeButtonModel extends BaseModel {
    public String TriggerPage = "无";

    public ClickMergeButtonModel(EventType eventType) {
        super(eventType);
    }

    @Override
    public boolean isValid() {
        return super.isValid();
    }
}
