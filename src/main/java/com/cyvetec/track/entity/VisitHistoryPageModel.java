/*
 * Adds a trigger page and two consumption counts to VisitClickPageModel. The counts have no
 * initializer, so they start at 0.
 */
package com.cyvetec.track.entity;

import com.cyvetec.library.tracker.EventType;

/**
 * <p>
 * 访问&点击历史记录页
 */
public class VisitHistoryPageModel extends VisitClickPageModel {
    public VisitHistoryPageModel(EventType eventType) {
        super(eventType);
    }

    public String TriggerPage = "无";
    public int LastMonthConsumeKK;
    public int TotalConsumeKK;
}
