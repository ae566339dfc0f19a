/*
 * Supplies the title and price text that RechargeCouponVO renders into its descriptions.
 */
package com.cyvetec.pay.member.coupon

interface IMemberRechargeGood {
    fun getGoodTitle():String?
    fun getGoodPrice():String?
}
