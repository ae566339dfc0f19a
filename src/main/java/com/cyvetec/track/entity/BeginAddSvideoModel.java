/*
 * Records the page, the short-video type and the material details when short-video creation
 * begins. Each of the five fields starts as "无".
 */
package com.cyvetec.track.entity;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;

/**
 * Has no `isValid` override, so `BaseModel`'s check applies unchanged.
 */
public class BeginAddSvideoModel extends BaseModel {
    public String TriggerPage;
    public String SvideoType;
    public String MaterialType;
    public String MaterialID;
    public String MaterialName;

    /**
     * 构造方法
     *
     * @param eventType 事件类型
     */
    public BeginAddSvideoModel(EventType eventType) {
        super(eventType);
        TriggerPage = "无";
        SvideoType = "无";
        MaterialType = "无";
        MaterialID = "无";
        MaterialName = "无";
    }
}
