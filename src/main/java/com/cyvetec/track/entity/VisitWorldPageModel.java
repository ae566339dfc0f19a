/*
 * Event record with the preceding page, a login flag and a first-exposure flag, all at neutral
 * defaults ("无", false) until a caller sets them.
 */
package com.cyvetec.track.entity;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;

/**
 * @Description: 访问漫世界页面
 */

public class VisitWorldPageModel extends BaseModel {
    public String TriggerPage = "无";
    public boolean IsLogin = false;

    /**
     * 标记是否是第一次曝光
     */
    public boolean IsFirsttime = false;


    public VisitWorldPageModel(EventType eventType) {
        super(eventType);
    }

    /**
     * Keeps BaseModel's validity check unchanged.
     */
    @Override
    public boolean isValid() {
        return super.isValid();
    }
}
