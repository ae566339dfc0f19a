/*
 * Event model for editing a post. It records the trigger page, author, nickname, picture count,
 * text length and live-link insert mode. Callers set the public fields directly, and validation
 * defers to BaseModel.
 */
package com.cyvetec.track.entity;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;

/**
 * 编辑帖子统计
 */
public class EditFeedModel extends BaseModel{

    /**
     * 触发页面，非必需
     */
    public String TriggerPage = "无";
    /**
     * 作者id，非必传
     */
    public long AuthorID = 0L;
    /**
     * 昵称，非必传
     */
    public String NickName = "无";
    /**
     * feed配图张数，默认值为0
     */
    public int PicNumber = 0;
    /**
     * 文案字数，默认值为0
     */
    public int FeedLength = 0;
    /**
     * 插入直播链接方式，非必传字段
     */
    public String InsertLiveLinkMode = "无";
    public EditFeedModel(EventType eventType) {
        super(eventType);
    }

    /**
     * Returns BaseModel's validity unchanged.
     */
    @Override
    public boolean isValid() {
        return super.isValid();
    }
}
