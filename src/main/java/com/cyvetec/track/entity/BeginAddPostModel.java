/*
 * Records the start of posting: the page, the content type and whether a draft is resumed. The
 * constants supply the `FeedType` texts.
 */
package com.cyvetec.track.entity;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;

/**
 * 开始动投事件模型
 */

public class BeginAddPostModel extends BaseModel {
    public static final String FEED_TYPE_LONG_IMAGE = "长图";
    public static final String FEED_TYPE_LONG_TEXT = "长文";
    public static final String FEED_TYPE_CHARTSTOTY = "对话小说";
    public static final String FEED_TYPE_COMIC = "漫画投稿";
    public static final String FEED_TYPE_VIDEO = "配音";
    public static final String FEED_TYPE_PIC_VIDEO = "合成视频";
    public static final String FEED_TYPE_STRUCTURE_VIDEO = "结构化视频";
    /**
     * This and `FEED_TYPE_SHARETOUGC` hold the same text, so an event built with either one
     * carries an identical `FeedType`.
     */
    public static final String FEED_TYPE_PIC_IMAGE = "图集";
    public static final String FEED_TYPE_SHARETOUGC = "图集";
    public static final String FEED_TYPE_LIVE = "直播";
    public static final String FEED_TYPE_POST = "帖子";
    public static final String FEED_TYPE_VE_TEMPLATE = "视频模版";

    public String TriggerPage;
    public String FeedType;
    /**
     * Defaults to `false`, so only callers resuming a draft need to set it.
     */
    public boolean IsDraft;

    /**
     * 构造方法
     *
     * @param eventType 事件类型
     */
    public BeginAddPostModel(EventType eventType) {
        super(eventType);
        TriggerPage = "无";
        FeedType = "无";
        IsDraft = false;
    }

    /**
     * Delegates straight to `BaseModel`; `FeedType` is not checked against the constants above.
     */
    @Override
    public boolean isValid() {
        return super.isValid();
    }
}
