/*
 * Asks PayInterface to assign a voucher for a trigger point and id, and reports the result to the
 * caller through action. Success passes the response and then posts a VoucherEvent on the default
 * EventBus. Failure passes null and posts nothing. Callers must treat null as failure.
 */
package com.cyvetec.pay.voucher

import com.cyvetec.library.base.ui.UIContext
import com.cyvetec.library.net.callback.UiCallBack
import com.cyvetec.library.net.exception.NetException
import com.cyvetec.pay.comic.layer.retain.model.ComicAssignDetainment
import com.cyvetec.pay.net.PayInterface
import org.greenrobot.eventbus.EventBus

/**
 * 领取资格后统一回调结果，成功时发送 VoucherEvent
 */
object PayVoucherHelper {

    fun assignVoucher(context: UIContext<*>?, ccmTriggerPoint: Int, id: Long, action: (response: ComicAssignDetainment?) -> Unit) {
        PayInterface.inst
                .assignVoucher(ccmTriggerPoint, id)
                .enqueueWith(object : UiCallBack<ComicAssignDetainment> {
                    override fun onSuccessful(response: ComicAssignDetainment) {
                        // Action runs before the event is posted, so the direct caller sees the
                        // response before any event subscribers do.
                        action.invoke(response)
                        EventBus.getDefault().post(VoucherEvent())
                    }

                    override fun onFailure(e: NetException) {
                        action.invoke(null)
                    }
                }, context)
    }
}
