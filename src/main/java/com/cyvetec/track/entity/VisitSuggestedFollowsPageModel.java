package com.cyvetec.track.entity;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;

/**
 * ButtonName constants, although the only fields present are TriggerPage and TriggerButton.
 */
public class VisitSuggestedFollowsPageModel extends BaseModel {
    public static final String BUTTON_NAME_RECOMMEND_8_USERS_VIEW = "两行关注右上角";
    public static final String BUTTON_NAME_RECOMMEND_USERS_BAR_VIEW = "窄条推荐";
    public static final String BUTTON_NAME_RECOMMEND_USERS_HORIZONTAL_VIEW_TOP = "顶部推荐模块右上角";
    public static final String BUTTON_NAME_RECOMMEND_USERS_HORIZONTAL_VIEW_CENTER = "中部推荐模块右上角";
    public static final String BUTTON_NAME_COMIC_HOME_RECOMMEND_USERS_TOP = "首页右上查看更多";
    public static final String BUTTON_NAME_COMIC_HOME_RECOMMEND_USERS_ITEM_MORE = "首页最右查看更多";
    public String TriggerPage = "无";
    /**
     * 触发点击元件	TriggerButton
     */
    public String TriggerButton = "无";

    /**
     * Both fields default to "无".
     */
    public VisitSuggestedFollowsPageModel( EventType top ) {
        super( top );
    }
}
