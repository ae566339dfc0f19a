/*
 * Category recommendation tracking event with trigger page, discovery-tab name and category fields
 * defaulting to "无"; validity is left to BaseModel.
 */
package com.cyvetec.track.entity;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;

/**
 * 分类推荐埋点
 */
public class ReadOneCategoryModel extends BaseModel {
    public String TriggerPage = "无";// 触发页面名称
    public String FindTabName = "无";//所在的发现页tab名称
    public String Category = "无";// 分类名称

    public ReadOneCategoryModel(EventType eventType) {
        super(eventType);
    }

    @Override
    public boolean isValid() {
        return super.isValid();
    }
}
