/*
 * Builds #-delimited display strings for a coupon offer from a good's title and price and the
 * coupon's compact amount.
 */
package com.cyvetec.pay.member.coupon

import com.cyvetec.pay.member.model.VipCouponItem

class RechargeCouponVO {
    var rechargeGood:IMemberRechargeGood ?= null
    var couponItem:VipCouponItem ?= null
    var couponTitle: String?=null

    fun getCouponDescription():String{
        return "#用券¥${rechargeGood?.getGoodTitle()}#¥${rechargeGood?.getGoodPrice()}"
    }

    /**
     * Differs from getCouponDescription only by a space before the price's ¥.
     */
    fun getCouponShortDescription():String{
        return "#用券¥${rechargeGood?.getGoodTitle()}# ¥${rechargeGood?.getGoodPrice()}"
    }
    fun getCouponPriceText():String{
        return "#¥#${couponItem?.formatAmountCompact("")}"
    }
}
