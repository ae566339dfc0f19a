/*
 * Event model for the recharge result screen, built on SrcPageLevelModel and filled by assigning
 * its public fields directly. Most strings start as "无" and most counts as 0. Day counts and VIP
 * amounts start at -1, so an unset value differs from a real zero. Validation is overridden to
 * accept every instance.
 */
package com.cyvetec.track.entity;

import com.cyvetec.comic.librarybusinesscomicbase.tracker.SrcPageLevelModel;
import com.cyvetec.library.tracker.EventType;

/**
 * Desc 充值结果页曝光model
 */

public class RechargeResultModel extends SrcPageLevelModel {

    /**
     * Ready-made FailReason texts: one for a purchase the user cancelled in the payment SDK, the
     * other for a failed query of the order status on the server.
     */
    public static final String FAILED_REASON_SDK = "用户取消购买";
    public static final String FAILED_REASON_KK_SERVER = "查询快看服务端订单状态失败";

    //ActivityName 字符串 活动名称
    public String ActivityName = "无";

    public String TriggerPage = "无";

    //付费方式 字符串 代理充值、种草漫画、连续赠送、大礼包、分享有奖、充值返券、
    // 句读10%、其他2、解锁赠送、注册赠送、生日赠送、账户余额、支付宝、微信支付
    public String ChargePlatform = "无";

    //充值类型 字符串 常规充值、活动充值
    public String RechargeType = "无";

    //充值优惠名称 字符串 优惠名称
    public String RechargeDiscountName = "无";

    //原价 值为充值完成时的实际充值价格
    public int OriginalPrice = 0;

    //现价 值为在原价的基础上进行打折扣, 如若折扣为0，则currentPrice = originalPrice
    public int CurrentPrice = 0;

    //打折后，应该预计多少钱，不一定走的微信支付宝对应的钱，应该是预计的，或者是对应的服务器计算出的我应该支付的钱
    public int DiscountRatio = 0;

    //获得快看币 0
    public long PaymentsAccount = 0;

    //获得快看币 0
    public long KKAccount = 0;

    //最新余额 0 为充值后的最新余额，价格-现价-paymentsAccount-kk_account 如若值不为0，则说明有商品送快看币
    public long LatestBalance = 0;

    //6个月内消费快看币 number 6
    public int TotalConsumeKK;

    /**
     * Unlike most counters here, TotalConsumeKK and LastMonthConsumeKK have no initializer, so
     * they start at Java's default of 0.
     */
    public int LastMonthConsumeKK;

    //最后充值时间(天)):number，为上次支付距离正在支付的天数 -1
    public int LastRechargeTime = -1;

    //开通会员时间(月):number，为开通vip距离现在的月数。
    public long VipLevel;

    //开通来源模块:string，会员按钮、赠送送给自己、赠送送给好友、代理充值、编辑指定、一口价
    public String SourceModule = "无";

    //开通方式 续费vip、vip购买、赠送vip、赠送续费
    public String MembershipClassify = "无";

    //vip剩余天数:number，vip剩余对应天数
    public int MembershipDayleft = -1;

    //vip过期天数:number，vip过期对应天数
    public int MembershipDaypass = -1;

    //VIP是否自动扣款:boolean，true/false
    public boolean IsVipAutoPay = false;

    //可获得命运(享特权)次数:number，vip获得命运币对应的次数
    public int VipFateSumAmount = -1;

    //支付快看币帐户数:number，支付快看币对应的额度
    public int VipPaymentSumAmount = -1;

    //可获余额快看币数量:number，最终会员账户余额对应的额度
    public int VipBalanceSumAmount = -1;

    //VIP权益:接口返回的信息
    public String VIPRight = "无";

    //session期间的总充值次数
    public int TotalRechargeAmount = 0;

    //付款订单号():String，成功界面下的订单号；[充值页、种草功能会拉起支付]
    public String orderId = "无";

    //跳转的渠道：代理充值--运营名称
    public String TriggerItemName = "无";

    //PUWID
    public String PUWID = "无";

    //到账结果：wifi——文案是进wifi充值；sdk_result --文案是SDK支付结果为成功金额预计xxx时间到账；server_result--文案是金额已到账快去查看
    public String NoticeType = "无";

    //失败原因
    public String FailReason = "无";

    public String CurPage = "无";

    public long KkbReceived = 0L;

    public String TopicName = "无";

    public String ComicName = "无";

    public String VoucherTopicName = "无";

    //是否从付费拷贝过来
    public boolean IsFromPayCopy;

    //是否在售
    public boolean IsOnSale;

    //充值是否成功
    public boolean IsRechargeSuccess;

    /**
     * Takes the event type from the caller rather than fixing it, so the same model can be
     * reported under any EventType passed in.
     */
    public RechargeResultModel(EventType eventType) {
        super(eventType);
    }

    /**
     * Returns true unconditionally, skipping whatever check the parent classes define, whatever
     * the fields hold.
     */
    @Override
    public boolean isValid() {
        return true;
    }
}
