/*
 * Builds a visit event for a user-defined tab with a gender type and tab name, filled by chained
 * setters that return the same object.
 */
package com.cyvetec.track.entity;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;
import com.cyvetec.library.tracker.manager.KKTrackAgent;

public class VisitUserDefinedTabPageModel extends BaseModel {
    public String GenderType = "无"; //适配男女版
    private String DefinedTabName = "无"; //无：未关联Tab 其他 用户自定义Tab，页面来源=无（兜底页面）且取自定义Tab名称为无，则也为无

    public VisitUserDefinedTabPageModel(EventType top) {
        super(top);
    }

    public static VisitUserDefinedTabPageModel create() {
        // Fetches from KKTrackAgent directly instead of through BaseModel's create; the cast
        // throws ClassCastException if another type comes back.
        return (VisitUserDefinedTabPageModel) KKTrackAgent.getInstance().getModel(EventType.VisitUserDefinedTabPage);
    }

    public VisitUserDefinedTabPageModel definedTabName(String tabName) {
        DefinedTabName = tabName;
        return this;
    }

    public VisitUserDefinedTabPageModel setGenderType(String genderType) {
        GenderType = genderType;
        return this;
    }
}
