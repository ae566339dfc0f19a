/*
 * Event whose coupon starts null and is set after construction.
 */
package com.cyvetec.pay.comic.event

import com.cyvetec.pay.member.model.VipCouponItem

/**
 * 选择优惠券更新优惠券Item Event
 *
 */
class H5CouponSelectedEvent {
    var coupon: VipCouponItem? = null
}
