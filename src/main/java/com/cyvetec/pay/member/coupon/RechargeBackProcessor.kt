/*
 * One link in a back-press chain; RechargeCouponPresent implements it and forwards to
 * nextProcessor.
 */
package com.cyvetec.pay.member.coupon

interface RechargeBackProcessor {
    fun processBackPress(): Boolean?
}
