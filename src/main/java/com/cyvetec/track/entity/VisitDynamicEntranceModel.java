/*
 * Adds a public EntranceName, defaulting to "无", to the fields inherited from VisitClickPageModel.
 */
package com.cyvetec.track.entity;

import com.cyvetec.library.tracker.EventType;

/**
 * <p>
 * 查看&点击动态入口
 */
public class VisitDynamicEntranceModel extends VisitClickPageModel {
    public VisitDynamicEntranceModel(EventType eventType) {
        super(eventType);
    }

    public String EntranceName = "无";//入口名称，人气值，排行榜，独家个推
}
