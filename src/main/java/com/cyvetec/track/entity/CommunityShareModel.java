/*
 * Event model for sharing community content. Callers assign its public string fields directly, and
 * each starts at the placeholder "无". The event type is supplied by the caller. The three
 * constants are ready-made trigger-item labels.
 */
package com.cyvetec.track.entity;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;

/**
 * 分享的主题模块：CommunityShare
 */

public class CommunityShareModel extends BaseModel {
    /**
     * 帖子详情页
     */
    public static final String TRIGGER_ITEM_NAME_POST_DETAIL = "帖子详情页-作者引导";

    /**
     * 短视频播放页
     */
    public static final String TRIGGER_ITEM_NAME_SHORT_VIDEO = "短视频播放页-作者引导";
    /**
     * 触发组件：
     * 发帖后的顶部分享入口
     */
    public static final String TRIGGER_ITEM_NAME_SHARE_NAME = "发帖后顶部悬浮分享模块";


    /**
     * 触发页面
     */
    public String TriggerPage = "无";

    /**
     * 触发组件
     */
    public String TriggerItemName = "无";

    /**
     * 分享对象id
     */
    public String SubjectID = "无";

    /**
     * 分享对象名称
     */
    public String SubjectName = "无";
    /**
     * 分享平台
     */
    public String SharePlatform = "无";
    /**
     * 直播卡片类型
     */
    public String LiveType = "无";
    /**
     * 卡片类型
     */
    public String FeedType = "无";

    /**
     * Passes the event type straight to BaseModel and sets nothing else, so every field keeps "无"
     * until a caller assigns it.
     */
    public CommunityShareModel(EventType eventType) {
        super(eventType);
    }


}
