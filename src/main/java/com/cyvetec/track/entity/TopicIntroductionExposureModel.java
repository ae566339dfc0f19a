/*
 * Public fields describe a topic introduction exposure: the topic, the author, review counts, and
 * whether reviews were shown or the comic is paid.
 */
package com.cyvetec.track.entity;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;

/**
 * 专题介绍曝光
 */
public class TopicIntroductionExposureModel extends BaseModel {
    public String TriggerPage = "无";
    public long TopicID = 0L;
    public String TopicName = "无";
    public long AuthorID = 0L;
    public String NickName = "无";
    /**
     * ReviewNumber and MaxReviewNumber both start at 0 and are not checked against each other
     * here.
     */
    public int ReviewNumber = 0;
    public int MaxReviewNumber = 0;
    public boolean IsReviewExposed = false;
    public boolean IsPaidComic = false;

    public TopicIntroductionExposureModel(EventType type){
        super(type);
    }

    /**
     * Delegates to the inherited validity check.
     */
    @Override
    public boolean isValid() {
        return super.isValid();
    }

}
