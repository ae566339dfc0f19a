/*
 * Records which top card button was clicked through a single chained setter.
 */
package com.cyvetec.track.entity;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;

/**
 * 一级Tab页-前端入参
 * 【事件描述】顶部卡片点击埋点
 */
public class StickShowClickModel extends BaseModel {
    /**
     * 触发页：顶部卡片
     */
    private String ButtonType = "无";


    /**
     * Package-private, so only classes in this package can construct it; the event type is fixed
     * to StickShowClick instead of being passed in.
     */
    StickShowClickModel() {
        super(EventType.StickShowClick);
    }

    /**
     * 触发页 :顶部卡片
     */
    public StickShowClickModel buttonType(String ButtonType) {
        this.ButtonType = ButtonType;
        return this;
    }

}
