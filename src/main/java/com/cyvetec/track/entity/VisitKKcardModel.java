/*
 * Holds card visit properties in public fields that callers set directly, with no setters or
 * checks. TopicID and ComicID are longs defaulting to 0, and every string defaults to "无".
 */
package com.cyvetec.track.entity;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;

public class VisitKKcardModel extends BaseModel {

    public VisitKKcardModel(EventType eventType) {
        super(eventType);
    }

    public String CurPage = "无";
    public String TopicName = "无";
    public long TopicID = 0L;
    public String MaterialName = "无";
    public String MaterialID = "无";
    public long ComicID = 0L; //图片所属漫画编号
    public String ComicName = "无";
    public String CardType = "无";
    public String CardName = "无";
    public String Userlevel = "无";

}
