/*
 * Takes the payment result from the hybrid caller, closes the hosting screen, broadcasts the
 * outcome over EventBus and acknowledges with an empty success response.
 */
package com.cyvetec.comic.hybrid.protocol.kkhmhybrid.handler

import android.app.Activity
import com.cyvetec.annotation.h5.HybridEvent
import com.cyvetec.hybrid.protocol.EventCallback
import com.cyvetec.hybrid.protocol.Request
import com.cyvetec.pay.comic.event.RechargeH5PayEvent
import org.greenrobot.eventbus.EventBus

@HybridEvent
class GetH5PayResultHandler : AbsHybridHandler() {

    override fun handle(request: Request, callback: EventCallback) {
        checkParamType(request.params, "orderData", Int::class.java)
        (presenter.getContext() as Activity).finish()
        val arguments = request.params
        val orderData = arguments!!.optInt("orderData", -1)
        // Only orderData 0 posts true; any other value, including the -1 default for a missing
        // key, posts false.
        EventBus.getDefault().post(RechargeH5PayEvent(orderData == 0))
        sendSuccessResponse(callback)
    }

    companion object {}
}
