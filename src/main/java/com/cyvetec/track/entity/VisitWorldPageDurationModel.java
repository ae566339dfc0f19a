/*
 * Event record naming the current page and the page before it, both "无" until set; the event type
 * is passed to BaseModel at construction.
 */
package com.cyvetec.track.entity;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;

/**
 * @Description: 访问漫世界页面停留时长新版埋点
 */

public class VisitWorldPageDurationModel extends BaseModel {

    /**
     * CurPage 当前页面
     */
    public String CurPage = "无";
    /**
     * TriggerPage 触发前页面
     */
    public String TriggerPage = "无";


    public VisitWorldPageDurationModel(EventType eventType) {
        super(eventType);
    }
}
