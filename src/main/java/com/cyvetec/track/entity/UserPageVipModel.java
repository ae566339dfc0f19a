/*
 * Base holder of VIP page properties, extended by UserPageClickMainModel and UserPageExpModel. All
 * fields are public and assigned directly; strings default to "无", IsFirstOpen to false and
 * VipLevel to 0.
 */
package com.cyvetec.track.entity;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;

public class UserPageVipModel extends BaseModel{

    public String ItemName = "无"; //道具（消耗）名
    public String NoticeType = "无"; // 如主线活动结束，活动规则，奖励领取成功等
    public String ActivityName = "无"; //如会员或者年会
    public String MembershipClassify = "无"; // 默认，充值，续费
    public boolean IsFirstOpen = false;
    public String VIPRight = "无";
    public long VipLevel = 0;


    public UserPageVipModel(EventType eventType) {
        super(eventType);
    }
}
