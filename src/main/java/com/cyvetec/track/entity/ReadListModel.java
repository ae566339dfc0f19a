/*
 * List-item click tracking event holding trigger page, position, item name and gender. Fields
 * default to "无" or 0, and validation is left to BaseModel.
 */
package com.cyvetec.track.entity;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;

/**
 * 列表页点击item埋点
 */
public class ReadListModel extends BaseModel {
    public String TriggerPage = "无";// 触发页面名称
    public int TriggerOrderNumber = 0;// 触发位置序号
    public String TriggerItemName = "无";// 触发点击item的名称
    public String GenderType = "无";// 用户性别

    public ReadListModel(EventType eventType) {
        super(eventType);
    }

    @Override
    public boolean isValid() {
        return super.isValid();
    }
}
