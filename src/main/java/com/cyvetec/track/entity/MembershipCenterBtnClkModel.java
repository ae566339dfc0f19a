/*
 * Membership-center button click event model built on PriceMktSystemBaseModel. It is a flat set of
 * public fields that callers assign directly, with no setters or logic of its own. Unset strings
 * stay "无", most flags stay false and the day counters stay 0. The three VIP sum amounts start at
 * -1 rather than 0.
 */
package com.cyvetec.track.entity;

import com.cyvetec.library.tracker.EventType;

public class MembershipCenterBtnClkModel extends PriceMktSystemBaseModel {
    //当前视图名称，会员中心-开通会员抽屉;收通页-开通会员抽屉；
    //比如：“进入会员抽屉（会员中心-开通会员抽屉）”，当前视图名称即为：开通会员抽屉；
    // “选择自动续费日期后点预约（收通页-开通会员抽屉）”，当前视图名称即为：开通会员抽屉；
    public String CurPage = "无";
    //	会员分类
    public String MembershipClassify = "无";
    //	按钮名称，
    //	如果是会员中心-开通会员抽屉中，选择固定价格：新增为星球元素的ID，点击开通按钮之后，如果未开通失败，ButtonName的值为”无“；
//	如果是收通页-开通会员抽屉中，选择自动续费日期位后，点击预约位：对应为其自己的按钮名称；
    public String ButtonName = "无";
    /**
     * Has no initializer, so it starts at Java's default of 0. VipLevel and HaveVIPBuyDiscount
     * likewise rely on Java defaults.
     */
    public int IsTakeSuccess;
    //会员等级
    public long VipLevel;
    //是否首次开通
    public boolean IsFirstOpen = false;
    //点击的价格星球元素的名称
    public String ItemName = "无";
    //当前用户使用的入口唯一标识
    public String EntranceName = "无";
    //若有，为当前专题名称
    public String TopicName = "无";
    //若有，为当前漫画名称
    public String ComicName = "无";

    //会员剩余天数
    public int MembershipDayleft = 0;

    //会员已开通天数（距离会员首次开通）
    public int MembershipDaypass = 0;

    //弹窗类型:普通弹窗-”普通“，个性化定价的新明星弹窗-”明星“，个性化定价的日常弹窗-”日常“，个性化定价沉默弹窗-”沉默“，个性化定价大促弹窗-”大促“，流失召回弹窗-”挽回“
    public String NoticeType = "无";

    //当前活动名称，如果为空，则填”无“
    public String ActivityName = "无";
    //是否自动续费的弹窗，
    public boolean IsVipAutoPay = false;
    //VIP自动续费累计金额
    public int VipFateSumAmount = -1;
    //VIP非自动续费累计金额，包含骑士卡
    public int VipPaymentSumAmount = -1;
    //VIP赠送累计金额
    public int VipBalanceSumAmount = -1;

    //本次开通是否享受VIP优惠券，仅限VIP热卖页
    public boolean HaveVIPBuyDiscount;

    //	是否vip限免专享，例如：60天、和120天等vip 9折优惠专享资格
    public boolean IsVipOnly = false;
//	对应的VIP权益，跟个性化价格弹窗的VIP权益弹窗一样，从服务端返回

    public String VIPRight = "无";
    //	是否展示价格位，如果是<同时展示原价低价>，那么将此开关为true
    public boolean IsPersonalityPrice = false;
    public boolean ClkPersonalityPrice = false;
    //运营标签名称，如果没有，则填充”无“
    public String OperationName = "无";
    //充值渠道名称
    public String ChargePlatform = "无";
    //当前位置（未开通会员入口页/开通会员抽屉/漫画详情页/专题详情页/收通页-开通会员抽屉）
    public String TriggerPage = "无";
    //点击事件对应的专题，若无为0，否则为专题ID
    public long TopicID = 0;
    //是否已登录华为账号，true：已登录；false：未登录
    public boolean IsHuaWeiLogIn = false;
    //当前轮播图所指向的画面id，具体的实现方式为：投稿后台配置的跳转方式是跳转到VIP中心，点击后携带活动的id

    public String PostID = "无";
    /**
     * A string ID that defaults to "无", unlike TopicID, which is a long defaulting to 0.
     */
    public String CollectionID = "无";
    // 当前是否处于自动续费侧
    public boolean IsAutoPay = false;
//    触发新手三种礼包跳转的位置，是专题线（任意专题），是漫画线（阅读任意漫画），否则为“无”。
    public String TriggerItemName = "无";

    /**
     * Only forwards the event type to PriceMktSystemBaseModel. Every field keeps its initializer
     * until a caller assigns it.
     */
    public MembershipCenterBtnClkModel(EventType eventType) {
        super(eventType);
    }
}
