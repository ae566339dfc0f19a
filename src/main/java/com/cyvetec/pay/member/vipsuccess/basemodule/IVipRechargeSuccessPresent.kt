package com.cyvetec.pay.member.vipsuccess.basemodule

/**
 * Presenter side of the membership success page, paired with IVipRechargeSuccessView.
 */
interface IVipRechargeSuccessPresent {

    /** Builds the list items from the loaded response and shows them. */
    fun showSuccess()
}
