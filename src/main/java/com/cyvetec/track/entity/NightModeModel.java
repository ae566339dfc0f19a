/*
 * Event model with public TriggerPage and IsOpen fields that callers assign directly. They default
 * to "无" and false.
 */
package com.cyvetec.track.entity;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;

/**
 * 描述：打点实体类
 */
public class NightModeModel extends BaseModel {
    //	触发曝光、点击及操作事件的页面名称（例如：首页）
    public String TriggerPage = "无";
    //  是否开启夜间模式
    public boolean IsOpen = false;

    public NightModeModel(EventType eventType) {
        super(eventType);
    }
}
