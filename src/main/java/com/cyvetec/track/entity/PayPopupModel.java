/*
 * Payment popup event model extending SrcPageLevelModel. It is a flat set of public fields that
 * callers assign directly, plus NOTICE_TYPE_ constants for NoticeType. It has no logic beyond
 * passing the event type to its parent. Defaults matter when a field is left unset: most strings
 * are "无" and most flags are false. LastRechargeTime is -1 while LastPayTime is -2, and the
 * membership day counters, the three VIP sum amounts and VipPrice are all -1. IsPayGift,
 * isShowBtnCoupon and IsLogin are boxed Booleans, so unlike the other flags they can also hold
 * null if assigned it.
 */
package com.cyvetec.track.entity;

import com.cyvetec.comic.librarybusinesscomicbase.tracker.SrcPageLevelModel;
import com.cyvetec.library.tracker.EventType;

/**
 * PayPopup
 */

public class PayPopupModel extends SrcPageLevelModel {

    /**
     * 弹窗类型:
     * 未登录弹窗-”未登录“，充值弹窗-”充值“，
     * 购买权益弹窗-”付费“，
     * VIP弹窗-”固定锁住“，
     * 标准弹窗-”限免“，
     * VIP抢先-”专享“，
     * 充值位和礼包位都没显示-”充值充值关“，
     * 信用充值弹窗-”信用充值“
     */
    public static final String NOTICE_TYPE_NOT_LOGIN = "未登录";
    /**
     * These are further NoticeType values. Several of them, from NOTICE_TYPE_PRE_TIME_FREE onward,
     * do not appear in the list above.
     */
    public static final String NOTICE_TYPE_RECHARGE = "充值";
    public static final String NOTICE_TYPE_PAY = "付费";
    public static final String NOTICE_TYPE_VIP_LOCK = "固定锁住";
    public static final String NOTICE_TYPE_VIP_FREE = "限免";
    public static final String NOTICE_TYPE_VIP_AHEAD = "专享";
    public static final String NOTICE_TYPE_PRE_TIME_FREE = "定向限免";
    public static final String NOTICE_TYPE_PRE_WHOLE_FREE = "会员整本限免";
    public static final String NOTICE_TYPE_PRE_BUY_SEND = "买一赠二";//买一赠二(定向作品赠经验钻石弹窗)，打点的noticeType为买一赠二；
    public static final String NOTICE_TYPE_DISCOUNT_CARD = "折扣卡";
    public static final String NOTICE_TYPE_AD_LAYER = "广告弹窗";

    /**
     * These three fields have no initializer, so they start at Java's default of 0.
     */
    public int LastMonthConsumeKK;
    public int TotalConsumeKK;
    public long VipLevel;

    //  触发曝光/点击事件的页面名称（例如：画面详情）
    public String TriggerPage = "无";
    //  若有，为当前专题名称
    public String TopicName = "无";
    //  若有，为当前漫画名称
    public String ComicName = "无";
    //  若有，为当前作者名称
    public String AuthorName = "无";
    //  弹窗类型
    public String NoticeType = "无";
    //  会员分类
    public String MembershipClassify = "无";
    //  弹窗是否展示成功，配合Premium by trigger打点使用（仅限定时锁地方使用）
    public boolean IsShowSuccess = false;
    //是否为加载成功(Lazy Load Success)，仅限固定锁工程使用
    public boolean IsLoadSuccess = false;
    //是否收到限免券弹窗，如果充值失败，此参数不传
    public boolean IsVipCoupon = false;
    //用户持有的VIP8折券数量，如果充值失败，那么此参数不传
    public int VipCouponAccount = 0;
    //  该漫画是否属于vip限免专享的漫画，目前工程无法统一这一参数，该参数与PayFailModel中的IsVipOnly保持口径统一
    public boolean IsVipOnly = false;
    //  上次充值天数
    public int LastRechargeTime = -1;
    //  上次付费天数
    public int LastPayTime = -2;
    //  是否接着看
    public boolean IsContinueRead = false;
    // 充值方式
    public String RechargeType = "无";
    // 当前是否已经处于付费转 送改动的侧
    public Boolean IsPayGift = false;
    //当前活动名称，如果为空，则填”无“
    public String ActivityName = "无";
    //当前位置的按钮名称，如果为空，则填充”无“
    public String RechargeButtonName = "无";
    //最新充值的余额，如果未充值，则为0
    public long LatestBalance = 0;
    //会员剩余天数
    public int MembershipDayleft = -1;
    //会员已开通天数（距离会员首次开通）
    public int MembershipDaypass = -1;
    //是否自动续费的弹窗，
    public boolean IsVipAutoPay = false;
    //VIP自动续费累计金额
    public int VipFateSumAmount = -1;
    //VIP非自动续费累计金额，包含骑士卡
    public int VipPaymentSumAmount = -1;
    //VIP赠送累计金额
    public int VipBalanceSumAmount = -1;
    //当前活动名称，如果为空，则填”无“
    public String DiscountActivityName = "无";
    //限免/整本限免/整本折扣
    public String Discounttype = "无";
    //过去30天，付费漫画的会员价执行情况 。  在售：表示当前，付费漫画，未过折扣期。 非在售：表示当前，付费漫画，已经过了折扣期。
    public boolean IsPayOnSale = false;
    //显不显示用户持有的VIP8折券，只展示一次
    public Boolean isShowBtnCoupon = false;
//	对应的VIP权益，跟个性化价格弹窗的VIP权益弹窗一样，从服务端返回
    public String VIPRight = "无";
    //	首位置的运营位名称
    public String TopEentryName = "无";
    //	是否在用户登录的状态
    public Boolean IsLogin = false;
    //	会员价格
    public int VipPrice = -1;
    //充值位名称
    public String ButtonName = "无";
    //运营标签名称，如果没有，则填充”无“
    public String OperationName = "无";
    //	文本信息，传充值位和礼包位或两个都没有填充NULL
    public String TextType = "无";
    //	当前充值位是否展示，如果没有展示，则填充false
    public boolean IsPayPopupShow = false;
    //	礼包位是否展示，如果没有展示，则填充false
    public boolean IsBatchPaidShow = false;

    //	当前漫画ID
    public long ComicID = 0;
    //	余额是否充足
    public boolean IsBalanceEnough = false;
    //	当前的取值是0或者1，如果为0，就是走付费的转送动作，如果取值是1，就是走付费的付费动作
    public boolean IsFreeRight = false;

    /**
     * Only forwards the event type. Every field keeps its initializer until a caller assigns it.
     */
    public PayPopupModel(EventType eventType) {
        super(eventType);
    }
}
