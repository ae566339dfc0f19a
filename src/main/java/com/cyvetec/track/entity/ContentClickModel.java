/*
 * Event model for a click on a content card, such as a post, short video or live stream. Callers
 * assign the public fields directly, and the BUTTON_NAME constants are ready-made ButtonName
 * labels. No validation is overridden, so BaseModel's rules apply unchanged.
 */
package com.cyvetec.track.entity;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;
import com.cyvetec.library.tracker.util.Constant;

import java.util.List;

/**
 * 内容归因事件model
 *
 */

public class ContentClickModel extends BaseModel {
    /**
     * 视频
     */
    public static final String BUTTON_NAME_VIDEO = "视频";
    /**
     * 帖子详情
     */
    public static final String BUTTON_NAME_POST_CONTENT = "帖子详情";
    /**
     * 短视频详情
     */
    public static final String BUTTON_NAME_SHORT_VIDEO = "短视频详情";

    /**
     * 直播详情
     */
    public static final String BUTTON_NAME_LIVE = "直播详情";
    /**
     * Only forwards the event type, so all fields below keep their defaults until assigned.
     */
    public ContentClickModel(EventType eventType) {
        super(eventType);
    }

    public String TriggerPage = "无";
    /** 触发组件名称——非必填 */
    public String TriggerItemName = "无";
    public String CardType = "无";
    public String PostID = "无";
    public String UserUID = "无";
    public String ButtonName = "无";
    public String TopicName = "无";
    public int TriggerOrderNumber = 0;
    public int ContentSource = 0;
    /**
     * Every instance starts out referring to the same list object from Constant, so an in-place
     * change would affect every model still holding it; assign a new list instead.
     */
    public List<String> LabelIDs = Constant.DEFAULT_STRING_LIST_VALUE;
    /**
     * Boxed Long rather than long, so a caller could store null here; the default is 0L.
     */
    public Long TopicID = 0L;
    public Long ComicID = 0L;
    public String LabelID = "无";
    public String RecId = "无";
    public String SearchKeyword = "无";
    public boolean IsAddCollection = false;
    public String RecMap = "无";

}
