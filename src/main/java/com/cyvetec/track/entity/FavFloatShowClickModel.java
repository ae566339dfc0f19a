/*
 * Event model for a tap on the comic favourite overlay, holding a button type plus boxed Long
 * comic and topic ids that default to 0L.
 */
package com.cyvetec.track.entity;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;

/**
 * 专门用于追踪漫画收藏浮层点击事件
 *
 */
public class FavFloatShowClickModel extends BaseModel {

    public String ButtonType = "无";

    public Long ComicID = 0L;

    public Long TopicID = 0L;

    public FavFloatShowClickModel(EventType eventType) {
        super(eventType);
    }

}
