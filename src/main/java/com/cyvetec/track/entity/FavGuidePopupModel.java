/*
 * Event model for the favourite guide benefits popup. It records the trigger page, comic, topic,
 * category and author. Callers assign the public fields, and validation defers to BaseModel.
 */
package com.cyvetec.track.entity;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;

/**
 * 收藏引导弹层权益弹窗model
 *
 */

public class FavGuidePopupModel extends BaseModel {
    public FavGuidePopupModel(EventType eventType) {
        super(eventType);
    }
    /** 触发页面  */
    public String TriggerPage = "无";

    /** 漫画id */
    public long ComicID = 0L;

    /** 漫画名称 */
    public String ComicName = "无";

    /** 专题id */
    public  long TopicID = 0L;

    /** 专题名称 */
    public  String TopicName = "无";

    /** 主题分类 */
    public  String Category = "无";

    /** 作者id */
    public  long AuthorID = 0L;

    /** 作者昵称 */
    public String NickName = "无";

    /**
     * Adds no rule and returns BaseModel's result unchanged.
     */
    @Override
    public boolean isValid() {
        return super.isValid();
    }
}
