/*
 * Success event for a hit, carrying a trigger page and a topic id. Both are private and can be set
 * only through the chained methods below.
 */
package com.cyvetec.track.entity;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;

public class HitSuccessModel extends BaseModel {

    public HitSuccessModel(EventType eventType) {
        super(eventType);
    }

    public static HitSuccessModel create(){
        return (HitSuccessModel) create(EventType.HitSuccess);
    }

    private String TriggerPage="无";
    /**
     * Stays 0 unless topicId is called.
     */
    private long TopicID=0;

    public HitSuccessModel triggerPage(String triggerPage){
        TriggerPage = triggerPage;
        return this;
    }

    public HitSuccessModel topicId(long topicId){
        TopicID = topicId;
        return this;
    }
}
