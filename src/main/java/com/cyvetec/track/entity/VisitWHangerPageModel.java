/*
 * Event record that holds the preceding page, which stays "无" unless set; the constructor passes
 * the event type to BaseModel.
 */
package com.cyvetec.track.entity;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;

/**
 * @Description: 访问我的衣橱页面
 */

public class VisitWHangerPageModel extends BaseModel {
    public String TriggerPage = "无";

    public VisitWHangerPageModel(EventType eventType) {
        super(eventType);
    }
}
