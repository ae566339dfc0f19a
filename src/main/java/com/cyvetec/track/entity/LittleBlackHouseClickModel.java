/*
 * Click event model with public TriggerPage and ButtonName fields that callers assign directly. It
 * also declares string constants, three of which match the ButtonName options listed in the
 * field's comment.
 */
package com.cyvetec.track.entity;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;

/**
 * 小黑屋点击事件实体
 */
public class LittleBlackHouseClickModel extends BaseModel {
    //  触发曝光/点击事件的页面名称（例如：画面详情）
    public String TriggerPage = "无";
    /**
     * 小黑屋点击填充字段，三种
     * 关闭 AllCommentsPage MySetting
     */
    public String ButtonName = "无";
    /**
     * Unlike the next three constants, this value is not one of the ButtonName options named
     * above.
     */
    public static final String BLCK_HOUSE = "kk小黑屋";
    public static final String BLACK_HOUSE_CLOSE = "关闭";
    public static final String BLACK_HOUSE_ALL_COMMIC = "AllCommentsPage";
    public static final String BLACK_HOUSE_SETTING = "MySetting";

    public LittleBlackHouseClickModel(EventType eventType) {
        super(eventType);
    }
}
