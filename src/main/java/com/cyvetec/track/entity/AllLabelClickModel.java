/*
 * Records a label-related click as a button name, a label ID and an item name, each defaulting to
 * "无".
 */
package com.cyvetec.track.entity;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;

public class AllLabelClickModel extends BaseModel {
    /**
     * The fixed `ButtonName` values this class offers; nothing forces `ButtonName` to hold one of
     * them.
     */
    public static final String BUTTON_NAME_LABEL = "标签";
    public static final String BUTTON_NAME_LABEL_FOLLOW = "关注";
    public static final String BUTTON_NAME_LABEL_UNFOLLOW = "取消关注";
    public static final String BUTTON_NAME_TAB_PREFIX = "Tab-";
    
    public String ButtonName;
    public String LabelID;
    public String TriggerItemName;

    /**
     * 构造方法
     *
     * @param eventType 事件类型
     */
    public AllLabelClickModel(EventType eventType) {
        super(eventType);
        ButtonName = "无";
        LabelID = "无";
        TriggerItemName = "无";
    }
}
