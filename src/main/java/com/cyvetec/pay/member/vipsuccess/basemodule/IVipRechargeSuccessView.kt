package com.cyvetec.pay.member.vipsuccess.basemodule

/**
 * View side of the membership success page, paired with IVipRechargeSuccessPresent.
 */
interface IVipRechargeSuccessView {

    fun updateLayout()
}
