package com.cyvetec.track.entity;

import com.cyvetec.library.tracker.EventType;

/**
 * Extends PriceMktSystemBaseModel, not BaseModel, so it also carries whatever fields that class
 * adds.
 */
public class VisitMembershipCenterModel extends PriceMktSystemBaseModel {
    /**
     * 触发页面	CurPage	无
     */
    public String CurPage = "无";
    /**
     * 会员入口名称	EntranceName	无
     */
    public String EntranceName = "无";
    /**
     * 触发点击元件	TriggerButton	无
     */
    public String TriggerButton = "无";
    /**
     * 触发页面	TriggerPage	无
     */
    public String TriggerPage = "无";
    /**
     * Vip等级	VipLevel	无
     */
    public long VipLevel;
    /**
     * 是否登录	IsLogin
     */
    public boolean IsLogin;
    /**
     * 会员分类	MembershipClassify	否
     */
    public String MembershipClassify = "无";
    /**
     * 会员距离到期天数	MembershipDayleft	否
     */
    public int MembershipDayleft = 0;
    /**
     * 是否首次打开	IsFirstOpen
     */
    public boolean IsFirstOpen = false;
    /**
     * 专题名称	TopicName
     */
    public String TopicName = "无";
    /**
     * 漫画名称	ComicName
     */
    public String ComicName = "无";
    /**
     * 会员创建以来的天数	MembershipDaypass	否
     */
    public int MembershipDaypass = 0;
    /**
     * 是否会员免漫画钱	MemberReadfree	否
     */
    public boolean MemberReadfree;
    /**
     * 是否享有会员专属折扣权益	HaveVIPBuyDiscount	否
     */
    public boolean HaveVIPBuyDiscount;
    /**
     * 会员又在中心显示	NoticeType	否
     */
    public String NoticeType = "无";
    /**
     * 活动名称	ActivityName	否
     */
    public String ActivityName = "无";
    /**
     * Item名称	ItemName	否
     */
    public String ItemName = "无";
    /**
     * 是否自动续费	IsVipAutoPay
     */
    public boolean IsVipAutoPay = false;
    /**
     * These three start at -1, unlike the other counts which start at 0, so -1 can mark an amount
     * that was never filled in apart from a real zero.
     */
    public int VipFateSumAmount = -1;
    public int VipPaymentSumAmount = -1;
    /**
     * Boolean and number fields without an initializer start at Java's defaults of false and 0.
     */
    public int VipBalanceSumAmount = -1;
    /**
     * 累计消费K币	TotalConsumeKK	否
     */
    public int TotalConsumeKK;
    /**
     * 上个月消费K币	LastMonthConsumeKK	否
     */
    public int LastMonthConsumeKK;
    /**
     * 是否专属价免费漫画	IsVipOnly	否
     */
    public boolean IsVipOnly;
    /**
     * 是否专属价免费话题	IsVipOnlyTopic	否
     */
    public boolean IsVipOnlyTopic;
    /**
     * VIP权益名称	VIPRight	否
     */
    public String VIPRight = "无";
    /**
     * 是否个性化价格活动	IsPersonalityPrice	否
     */
    public boolean IsPersonalityPrice;
    /**
     * 是否点击个性化价格活动	ClkPersonalityPrice	否
     */
    public boolean ClkPersonalityPrice;
    /**
     * 运营活动名称	OperationName	否
     */
    public String OperationName = "无";
    /**
     * 是否有链接	IfHasLink	否
     */
    public boolean IfHasLink;
    /**
     * 触发模块	TriggerItemName	否
     */

    public String TriggerItemName = "无";
    /**
     * 触发页面ID	TopicID	否
     */
    public long TopicID;
    /**
     * 触发主题	PostID	否
     */
    public String PostID = "无";
    /**
     * 合集ID	CollectionID	否
     */
    public String CollectionID = "无";
    /**
     * 广告位ID	AdPosIdVip	否
     */
    public String AdPosIdVip = "无";
    /**
     * 按钮名称	ButtonName	否
     */
    public String ButtonName = "无";

    /**
     * Sending this model also depends on the base class, which receives the event type here.
     */
    public VisitMembershipCenterModel(EventType type) {
        super(type);
    }
}
