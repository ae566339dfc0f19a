/*
 * Event record for a click in a voucher list; ItemState and ClkPos have no initializer, so they
 * stay 0 unless set, while the text fields default to "无".
 */
package com.cyvetec.track.entity;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;

/**
 * 卡券列表点击
 */

public class VoucherListClkModel extends BaseModel {
    /**
     * ItemName 商品名称
     */
    public String ItemName = "无";
    /**
     * ItemState 商品状态
     */
    public int ItemState;
    /**
     * ClkPos 点按位置
     */
    public int ClkPos;
    /**
     * TriggerPage 触发前页面
     */
    public String TriggerPage = "无";

    public VoucherListClkModel(EventType eventType) {
        super(eventType);
    }
}
