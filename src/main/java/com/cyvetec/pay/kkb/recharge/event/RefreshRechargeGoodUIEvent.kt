/*
 * Carries one non-null Recharge as an event, read back through getRecharge.
 */
package com.cyvetec.pay.kkb.recharge.event

import com.cyvetec.comic.rest.model.Recharge

/**
 * @Description 刷新充值的商品
 */
class RefreshRechargeGoodUIEvent(private val recharge: Recharge) {
    fun getRecharge(): Recharge {
        return recharge
    }
}
