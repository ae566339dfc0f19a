/*
 * Model for clicks on the mention chooser screen. It pairs a trigger page with a button name,
 * usually one of the BUTTON_NAME constants.
 */
package com.cyvetec.track.entity;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;

/**
 * 用户操作：@选人页面- >X按/取消 按钮/搜索框/搜索结果/完成 按钮按钮（点击按钮）
 * 事件：ClickChooser
 */
public class ClickChooserModel extends BaseModel {
    /**
     * Package-private, so only classes in this package can call this constructor directly.
     */
    ClickChooserModel(EventType eventType) {
        super(eventType);
    }
    //触发页
    public String TriggerPage = "无";
    //按钮名称
    public String ButtonName = "无";

    /**
     * ButtonName is a plain string, so nothing forces callers to use these labels.
     */
    public static final String BUTTON_NAME_LATELY_MENTION = "最近@的人";
    public static final String BUTTON_NAME_FOLLOWER = "关注的人";
    public static final String BUTTON_NAME_FINISH = "完成";
    public static final String BUTTON_NAME_CLOSE = "关闭";
    public static final String BUTTON_NAME_SEARCH = "搜索入口";
    public static final String BUTTON_NAME_SEARCH_CANCEL = "取消搜索";
    public static final String BUTTON_NAME_SEARCH_RESULT = "搜索结果";

}
