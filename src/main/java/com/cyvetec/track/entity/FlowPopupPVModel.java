/*
 * Event model for the traffic-free popup being shown. Its only field is the trigger page, which
 * defaults to the 无 placeholder.
 */
package com.cyvetec.track.entity;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;

/**
 * 免流量；弹出提示窗口时，该事件触发
 */
public class FlowPopupPVModel extends BaseModel {

    public String TriggerPage="无";



    public FlowPopupPVModel(EventType eventType) {
        super(eventType);
    }
}
