/*
 * Coupon list click event that carries the whole coupon list as one string, defaulting to 无.
 */
package com.cyvetec.track.entity;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;

public class ClickCouponListModel extends BaseModel {
    public ClickCouponListModel(EventType eventType) {
        super(eventType);
    }
    /*优惠券列表*/
    public String CouponList = "无";
}
