/*
 * Event model for continuous video playback. It records the trigger page, play count, duration and
 * feed type; the two constants are preset feed-type labels.
 */
package com.cyvetec.track.entity;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;

/**
 * 连播事件
 *
 */

public class ContinuousPlayModel extends BaseModel {
    /**连播60秒下视频*/
    public static final String FEED_TYPE_POST_VIDEO = "60s下视频";

    public static final String FEED_TYPE_SHORT_VIDEO_POST = "配音";


    /**
     * Only forwards the event type. The count and duration stay 0 unless assigned, because they
     * are optional.
     */
    public ContinuousPlayModel(EventType eventType) {
        super(eventType);
    }
    /**
     * 连播触发页面
     */
    public String TriggerPage = "无";
    /**
     *  连播次数  非必传
     */
    public int ContinuationNumber = 0;
    /**
     * 连播时长 非必传
     */
    public long ContinuationSecc = 0L;

    /**
     * 卡片类型
     */
    public String FeedType = "无";
}
