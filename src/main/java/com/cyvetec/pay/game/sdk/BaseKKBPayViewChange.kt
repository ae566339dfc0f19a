/*
 * Callbacks through which the payment flow reports loading, success, errors, toasts, reload
 * requests and failed orders to its screen; onPayError's exception defaults to null.
 */
package com.cyvetec.pay.game.sdk

import com.cyvetec.library.net.exception.NetException
import com.cyvetec.pay.game.data.CommonH5PayResponse

interface BaseKKBPayViewChange {
    fun showLoading()
    fun onPaySuccess(commonH5PayResponse: CommonH5PayResponse)
    fun onPayError(commonH5PayResponse: CommonH5PayResponse?, e: NetException? = null)
    fun showToast(toast: String?)
    fun hideLoading()
    fun onReloadRequired()
    fun onOrderFailed()
}
