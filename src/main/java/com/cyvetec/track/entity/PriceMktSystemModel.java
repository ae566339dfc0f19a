/*
 * Extends the pricing base model with the fields of one marketing event. These cover whether the
 * personality price was shown or clicked, system and activity names, membership state, VIP payment
 * counts and coin spending. The class declares no methods, so callers set the public fields
 * directly after construction.
 */
package com.cyvetec.track.entity;

import com.cyvetec.library.tracker.EventType;

/**
 * Inherits the personality-price fields and the three lists, so one instance carries both sets of
 * fields.
 */
public class PriceMktSystemModel extends PriceMktSystemBaseModel {
	/* 是否展示个性价格（true/false） */
	public boolean ShowPersonalityPrice = false;
	/* 是否点击个性价格（true/false） */
	public boolean ClkPersonalityPrice = false;
	/* 营销-系统名 */
	public String OperationName = "无";
	/* 营销-活动名 */
	public String ActivityName = "无";
	/* 是否是老数据，老的会员月、季度、年付之类的划为月、季度、年；新类型的会员划为优惠虚拟定义（0分组老数据，1-N分组新数据）、分组定义（0分组老数据，1-N分组新数据）、新注册付费会员虚拟定义 。
	如果不在AA定义的会员分组中，则该字段参数=“null”（如6元兑会员券，限免购买都会划为null） */
	public String MembershipClassify = "无";
	/* VIP会员等级 */
	public long VipLevel = 0;
	/* 会员剩余天数,若是非会员或预览则返回-1 */
	public int MembershipDayleft = 0;
	/* 会员已过天数，非会员或者预览则为-1 */
	public int MembershipDaypass = 0;
	/* continuous_twelve_months这个会员类型可以使用，确定是否是第一次开启连续包月（若是，IsFirstOpen=true；若不是，IsFirstOpen=false → 判断维度：用户在营销系统是否有过订单记录）如果是其他类型用户打开，则说明IsFirstOpen=null */
	public boolean IsFirstOpen = false;
	/* 组件卡标题名称 */
	public String TopicName = "无";
	/* 组件卡内的漫画名称 */
    public String ComicName = "无";
    /* 是否自动付款 */
    public boolean IsVipAutoPay = false;
    /* vip 履约总数 */
    public int VipFateSumAmount = 0;
    /* vip 付款总数 */
    public int VipPaymentSumAmount = 0;
    /* vip 待付数 */
    public int VipBalanceSumAmount = 0;
    /* 上月消费快看币数 */
    public int LastMonthConsumeKK = 0;
    /* 某一天消费快看币数 */
    public int TotalConsumeKK = 0;

    /**
     * Passes the event type to PriceMktSystemBaseModel, which hands it on to BaseModel.
     */
    public PriceMktSystemModel(EventType eventType) {
		super(eventType);
	}
}
