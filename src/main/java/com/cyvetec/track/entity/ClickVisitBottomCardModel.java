/*
 * Bottom reminder card click event combining the button and topic with membership and recharge
 * details and an activity. LastRechargeTime defaults to -1, and ActivityID has no initializer, so
 * it starts at 0.
 */
package com.cyvetec.track.entity;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;

//用户行为：[免付开通底部提醒条文案弹窗]（点击按钮）
public class ClickVisitBottomCardModel extends BaseModel {
    //按钮名称
    public String ButtonName = "无";
    //专题名称
    public String TopicName = "无";
    //会员分类（充值用户）
    public String MembershipClassify = "无";
    //充值类型（充值用户）
    public String RechargeType = "无";
    //上次充值时间（充值用户）
    public int LastRechargeTime = -1;
    //会员权益
    public String VIPRight = "无";
    //活动名称
    public String ActivityName = "无";
    //活动ID
    public long ActivityID;

    public ClickVisitBottomCardModel(EventType eventType) {
        super(eventType);
    }
}
