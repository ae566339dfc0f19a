/*
 * Event model raised on entering the traffic channel, carrying the channel type as a string that
 * defaults to the 无 placeholder.
 */
package com.cyvetec.track.entity;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;

/**
 * 免流量；流量通道进入时触发的事件
 */
public class FlowTrafficModel extends BaseModel {

    public String FlowTrafficType="无";

    public FlowTrafficModel(EventType eventType) {
        super(eventType);
    }
}
