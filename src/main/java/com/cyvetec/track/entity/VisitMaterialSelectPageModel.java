/*
 * Carries only the trigger page of one material-select visit event, which stays the string "无"
 * until assigned.
 */
package com.cyvetec.track.entity;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;

public class VisitMaterialSelectPageModel extends BaseModel {
    /**
     * 触发页面来自哪一页面	TriggerPage
     */
    public String TriggerPage = "无";

    public VisitMaterialSelectPageModel(EventType type) {
        super(type);
    }
}
