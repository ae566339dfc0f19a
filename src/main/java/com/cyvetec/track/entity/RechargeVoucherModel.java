/*
 * Event model for a recharge voucher use: a flag, a topic name and two coin amounts, all public
 * and set directly.
 */
package com.cyvetec.track.entity;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;

/**
 *  Desc 	充值券使用数据
 */

public class RechargeVoucherModel extends BaseModel {
    
    //是否从充值券使用事件
    public boolean IsRechargeVoucher = false;

    //漫画名称 字符串 值为“无”，就是不是充值券使用事件、或者是替看和看全本
    public String TopicName = "无";

    //快看币 number 0
    public long PaymentsAccount = 0;

    //快看币 number 0
    public long CoinAmount = 0;

    public RechargeVoucherModel(EventType eventType) {
        super(eventType);
    }
}
