/*
 * Asks the server whether the member red point should show and passes the answer to an optional
 * callback on the UI context found from the given Context. A failed request gives false, so the
 * caller always receives a Boolean.
 */
package com.cyvetec.pay.member.present

import android.content.Context
import com.cyvetec.library.businessbase.util.NetUtil
import com.cyvetec.library.net.callback.UiCallBack
import com.cyvetec.library.net.exception.NetException
import com.cyvetec.pay.comic.model.MemberRedPointResponse
import com.cyvetec.pay.net.PayInterface

object MemberRedPointPresent {

    fun getMemberRedPointInfo(context: Context, function: ((Boolean) -> Unit)?) {
        PayInterface.inst.getMemberRedPointResponse().enqueueWith(object : UiCallBack<MemberRedPointResponse> {
            override fun onSuccessful(response: MemberRedPointResponse) {
                handleRedPointResponse(response)
            }

            private fun handleRedPointResponse(response: MemberRedPointResponse) {
                function?.invoke(response.redPoint)
            }

            override fun onFailure(e: NetException) {
                // A network failure counts as no red point.
                function?.invoke(false)
            }
        }, NetUtil.findUiContext(context))
    }

}
