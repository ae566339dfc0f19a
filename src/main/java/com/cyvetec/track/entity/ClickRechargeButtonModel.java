/*
 * Recharge button click event collecting the payment account, membership, recharge type, discount
 * and channel details for the clicked button. Text fields default to 无 and flags to false.
 */
package com.cyvetec.track.entity;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;

/**
 * 事件：ClickRechargeButton
 */
public class ClickRechargeButtonModel extends BaseModel {
    public ClickRechargeButtonModel(EventType eventType) {
        super(eventType);
    }

    public String TriggerPage = "无";
    /*付款账号*/
    public long PaymentsAccount = 0;
    /*会员类型*/
    public String MembershipClassify = "无";
    /*当前页面*/
    public String CurPage = "无";

    /*是否是充值卷充值*/
    public boolean IsRechargeVoucher = false;
    /*充值按钮名称*/
    public String ChargeButtonName = "无";
    /*上次充值时间*/
    public int LastRechargeTime = -1;
    /*充值类型*/
    public String RechargeType = "无";
    /*充值优惠名称*/
    public String RechargeDiscountName = "无";
    /*会员权益*/
    public String VIPRight = "无";
    /*按钮名称*/
    public String ButtonName = "无";
    /*充值渠道*/
    public String ChargePlatform = "无";
    /*是否为华为登录*/
    public boolean IsHuaWeiLogIn = false;
    /*触发版块名称*/
    public String TriggerItemName = "无";
    /*是否是自动续费*/
    public boolean IsAutoPay = false;


    /**
     * Returns true unconditionally, so this event skips the BaseModel validity check whatever its
     * field values.
     */
    @Override
    public boolean isValid() {
        return true;
    }
}
