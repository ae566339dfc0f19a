/*
 * Click event on the my-label recommendation page, with a button name, the section it came from
 * and a label id. All three default to 无.
 */
package com.cyvetec.track.entity;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;

/**
 * 我的标签推荐页面被点击触发事件
 */
public class LabelRecommendPageClickModel extends BaseModel {
    public LabelRecommendPageClickModel(EventType eventType) {
        super(eventType);
    }

    public String ButtonName="无";
    public String TriggerItemName="无";
    public String LabelID="无";

    /**
     * Values for ButtonName.
     */
    public static final String BUTTON_NAME_LABEL = "标签";
    public static final String BUTTON_NAME_LABEL_MORE = "更多精彩标签";
    public static final String BUTTON_NAME_LABEL_ALL_FOLLOW = "全部关注标签";
    public static final String BUTTON_NAME_LOGIN = "登录";
    public static final String BUTTON_NAME_DISCOVER_MORE = "点击发现更多精彩标签";


    /**
     * Values for TriggerItemName: the my-labels section or the recommended-labels section.
     */
    public static final String TRIGGER_ITEM_NAME_MINE_LABE = "我的标签";
    public static final String TRIGGER_ITEM_NAME_RECOMMEND_LABE = "推荐标签";
}
