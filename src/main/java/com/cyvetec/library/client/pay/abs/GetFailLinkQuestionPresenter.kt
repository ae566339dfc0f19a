/*
 * Loads the failed-pay-link questions once. getRechargeFailQuestion skips the request when
 * FailLinkQuestions already holds both questions. Otherwise it fetches the recharge help center
 * asynchronously and stores the result through loadQuestions.
 */
package com.cyvetec.library.client.pay.abs

import com.cyvetec.library.net.callback.Callback
import com.cyvetec.library.net.exception.NetException
import com.cyvetec.pay.member.model.RechargeHelperCenterModel
import com.cyvetec.pay.net.PayInterface

class GetFailLinkQuestionPresenter {
    fun getRechargeFailQuestion() {
        // Both questions must be non-null to skip, so a response that lacks either group leads to
        // a new request on the next call.
        if (FailLinkQuestions.getPayFailQuestion() != null
                && FailLinkQuestions.getQueryFailQuestion() != null)
            return

        PayInterface.inst
                .getRechargeHelperCenter()
                .enqueueCallback(object : Callback<RechargeHelperCenterModel> {
                    override fun onSuccessful(response: RechargeHelperCenterModel) {
                        FailLinkQuestions.loadQuestions(response)
                    }

                    override fun onFailure(e: NetException) {

                    }
                })
    }


}
