/*
 * Holds properties for viewing and clicking the bottom card in public fields that callers set
 * directly. Strings default to "无" and LastRechargeTime to -1, while ActivityID and
 * IsDisplayBanner take Java's defaults of 0 and false.
 */
package com.cyvetec.track.entity;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;

/**
 * <p>
 * 查看&点击底部卡片
 */
public class VisitBottomCardModel extends BaseModel {
    public VisitBottomCardModel(EventType eventType) {
        super(eventType);
    }

    public String TopicName = "无";
    public String ComicName = "无";
    public String MembershipClassify = "无";
    public String SourceModule = "无";
    public String RechargeType = "无";
    public int LastRechargeTime = -1;
    public String VIPRight = "无";
    public String ActivityName = "无";
    public long ActivityID;
    public boolean IsDisplayBanner;
}
