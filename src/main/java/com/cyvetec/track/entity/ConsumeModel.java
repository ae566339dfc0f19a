/*
 * Event model for a content purchase, built on SrcPageLevelModel so it also carries the inherited
 * source-page level fields. Callers fill the many public fields directly after construction, and
 * isValid adds no rule of its own. String fields mostly start at "无", flags at false and counters
 * at 0. Several time, membership and VIP totals start at -1 so that "not set" differs from a real
 * zero.
 */
package com.cyvetec.track.entity;

import com.cyvetec.comic.librarybusinesscomicbase.tracker.SrcPageLevelModel;
import com.cyvetec.library.tracker.EventType;

/**
 * track模型——Consume
 */
public class ConsumeModel extends SrcPageLevelModel {
    /**
     * Fixed event name string, held as a constant and not read anywhere in this class.
     */
    public static final String EventName = "Consume";
    public static final String AD_PAID_TYPE_INNER_AD = "中插广告解锁";
    public static final String AD_PAID_TYPE_COMMON = "看广告解锁";
    /**
     * Three distinct coupon-type codes, 1 to 3; CouponType itself defaults to 0, which matches
     * none of them.
     */
    public static final int COUPONTYPE_WAITTING = 1;
    public static final int COUPONTYPE_ACTIVITY = 2;
    public static final int COUPONTYPE_NEW_PRIVILEGE = 3;

    public String SourceModule = "无";
    public String ReturnModuleSource = "无";
    public String GenderType = "无";
    public String TriggerPage = "无";
    public String TopicName = "无";
    public String ComicName = "无";
    /**
     * No initializer, so these ids default to 0L, unlike the "无" used for the string fields.
     */
    public long ComicID;
    public long TopicID;
    public String NickName = "无";
    public int DiscountRatio = 0;//剧集的折扣
    public int OriginalPrice = 0;//漫画原价
    public int CurrentPrice = 0;//漫画现价
    public long AccountBalances = 0;//账户余额

    //是否漫豆促销
    public boolean IsOnSale = false;
    //是否自动购买
    public boolean AutoPaid = false;
    //是否整章购买
    public boolean BatchPaid = false;
    //整章购买数量
    public int BatchCount = 0;//整章购买数量
    //优惠卷类型
    public int CouponType = 0;
    //是否优惠卷购买
    public boolean couponPaid = false;
    //是否借漫豆购买
    public boolean borrowPaid = false;
    //是否代金券购买
    public boolean VoucherPaid = false;
    //代金券使用数量
    public int VoucherCount = 0;
    //代金券余额
    public int VoucherBalances = 0;
    //用户身份分类
    public String MembershipClassify = "无";
    //代金券活动
    public String VoucherActivity = "无";
    //是否全体会员免费
    public boolean MemberReadfree = false;
    //是否全体免费
    public boolean AllReadfree = false;
    //是否超级会员漫画
    public boolean IsVipOnly = false;
    /**
     * These four have no explicit default and start at Java's zero.
     */
    public int LastPayTime;
    public long VipLevel;
    public int TotalConsumeKK;
    public int LastMonthConsumeKK;
    //是否是全部购买
    public boolean BatchallPaid = false;
    //广告id
    public long AdvId = 0;
    //广告位id
    public String AdvPosId = "ad_0";
    //广告名称
    public String AdsName = "无";
    public int SpendGiveCurrency = 0;
    public int SpendRecharge = 0;
    //原价折扣
    public int OriginDiscount = 0;
    //整章打折
    public int BatchDiscount = 0;
    //超级会员折扣
    public int VipDiscount = 0;

    public boolean AdPaid = false; //是否广告购买

    //新增代金券/卡券 来源页面
    public String VoucherSourceName = "无";
    //新增代金券/卡券 来源形式
    public String ShortKeySource = "";
    //新增代金券/卡券 来源渠道
    public String LongKeySource = "";

    //上次充值时间
    public int LastRechargeTime = -1;
    //优惠活动打折信息
    public String DiscountActivityName = "无";
    //优惠活动打折力度
    public int DiscountActivityDiscount;

    public boolean IsContinueRead = false;

    //用户身份过期前剩余天数 int
    public int MembershipDayleft = -1;
    //用户身份已开通天数 int
    public int MembershipDaypass = -1;

    //是否为会员自动购买
    public boolean IsVipAutoPay = false;

    /**
     * The three VIP amount totals default to -1 for the same unset-versus-zero reason.
     */
    public int VipFateSumAmount = -1;
    //VIP充值或购买总金额
    public int VipPaymentSumAmount = -1;
    //VIP赠送总金额
    public int VipBalanceSumAmount = -1;
    //高级会员权益
    public String VIPRight = "无";
    //页面id
    public String CurPage = "无";
    //购买关联的订单号
    public String orderId = "无";
    //触发组件
    public String TriggerItemName = "无";

    //活动名称
    public String ActivityName = "无";

    public String TriggerTopic = "无";

    public String NoticeType = "无";

    public String AdPaidType = "无";

    //是否是代币购买
    public boolean IsKKBuyCoupon = false;

    public String KKBuyCoupon = "无";

    public ConsumeModel(EventType type) {
        super(type);
    }

    /**
     * Adds no check of its own and returns whatever SrcPageLevelModel decides.
     */
    @Override
    public boolean isValid() {
        return super.isValid();
    }
}
