/*
 * Fetches the result of assigning a level gift by its record id and reports a single success flag
 * to the bound UpgradeLevelListener. Both network outcomes end in exactly one onResult call.
 */
package com.cyvetec.pay.member.present

import android.text.TextUtils
import com.cyvetec.library.businessbase.mvp.BasePresent
import com.cyvetec.library.businessbase.mvp.BindV
import com.cyvetec.library.net.callback.UiCallBack
import com.cyvetec.library.net.exception.NetException
import com.cyvetec.pay.member.model.GiftAssignResponse
import com.cyvetec.pay.net.PayInterface

class MemberUpgradePresent : BasePresent() {

    /**
     * If no listener is set, the result is silently dropped.
     */
    @BindV
    var listener: UpgradeLevelListener? = null

    fun getUpgradeGiftResult(recordGiftId: String?) {
        // A null or empty id returns without a request and without notifying the listener.
        if (TextUtils.isEmpty(recordGiftId)) return
        PayInterface.inst.getLevelGiftAssignResult(recordGiftId)
            .enqueueWith(object : UiCallBack<GiftAssignResponse> {
                override fun onSuccessful(response: GiftAssignResponse) {
                    // Only an assignCode of exactly 0 counts as success, and a missing
                    // giftAssignResult yields false because null is not 0.
                    listener?.onResult(response.giftAssignResult?.assignCode == 0)
                }

                override fun onFailure(e: NetException) {
                    listener?.onResult(false)
                }
            }, mvpView?.uiContext)
    }

    interface UpgradeLevelListener {
        fun onResult(success: Boolean)
    }
}
