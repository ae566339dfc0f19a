/*
 * Holds the properties of a reading checkout event, including recharge, membership and VIP
 * figures. isValid always returns true, so BaseModel's own check is not applied to this event.
 * Several counters start at -1 rather than 0.
 */
package com.cyvetec.track.entity;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;

public class ReadCheckoutModel extends BaseModel {

    /**
     * Passes the event type to BaseModel unchanged.
     */
    public ReadCheckoutModel(EventType eventType) {
        super(eventType);
    }

    /**
     * Because this returns true unconditionally, an instance passes validation even with every
     * field left at its default.
     */
    @Override
    public boolean isValid() {
        return true;
    }
    /*是，则填：true 否，则填：false*/
    public boolean IsRechargeGift;
    /**
     * Has no initializer, so like IsRechargeGift it is false until set.
     */
    public boolean IsFromPayCopy;
    /*（枚举值） */
    public String TriggerPage = "无";
    /*单行本标题名称,val string(255)，若无用：“无” */
    public String TopicName = "无";
    /*（解锁章节非收费状态，如点需要先登录的时候，传入“Copy 无” ）*/
    public String ComicName = "无";
    /**
     * Starts as 无, like the other uncommented text fields.
     */
    public String AuthorName = "无";
    /*用户消费时账户余额 */
    public long AccountBalances = 0;
    /*是，则填：true 否，则填：false */
    public String IsFromOperatingCopy = "无";
    public String MembershipClassify = "无";
    /*是： IsRechargeVoucher=true, 否：IsRechargeVoucher=false */
    public boolean IsRechargeVoucher = false;
    /*上次充值花多少天数充值到到账，val int */
    public int LastRechargeTime = -1;

    public String RechargeType = "无";

    /*气泡名称，若是无，显示“无” */
    public String RechargeDiscountName = "无";

    /**
     * Both membership day counts start at -1, whereas PriceMktSystemModel starts them at 0.
     */
    public int MembershipDayleft = -1;
    public int MembershipDaypass = -1;

    //是否自动付款
    public boolean IsVipAutoPay = false;
    //vip 总履约数
    public int VipFateSumAmount = -1;
    //vip 总付款数
    public int VipPaymentSumAmount = -1;
    //vip 总待付数
    public int VipBalanceSumAmount = -1;
    //vip 权益
    public String VIPRight = "无";

    /*如果未购买，则产生埋点，否则，每次购买都刷新购买成功次数，
        第一次购买的值=1
        第二次购买=2
        以此类推
     */
    public int SumRechargeNumber = 0;

    /*
       展示首单脉冲气泡 ，价格变化中
     */
    public String ResourceDisplay = "无";

    /**
     * Starts as 无 and is set only by the caller.
     */
    public String TriggerItemName = "无";
}
