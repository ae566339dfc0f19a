/*
 * Holds two help-center questions for failed pay links in process-wide state: loadQuestions
 * overwrites both from a RechargeHelperCenterModel, leaving a field null when its group is absent,
 * and the getters return null until a load sets them.
 */
package com.cyvetec.library.client.pay.abs

import com.cyvetec.pay.member.model.Question
import com.cyvetec.pay.member.model.RechargeHelperCenterModel

object FailLinkQuestions {
    private var payFailQuestion: Question? = null
    private var queryFailQuestion: Question? = null

    fun getPayFailQuestion(): Question? {
        return payFailQuestion
    }

    fun getQueryFailQuestion(): Question? {
        return queryFailQuestion
    }

    fun loadQuestions(response: RechargeHelperCenterModel) {
        payFailQuestion = response?.callFailQuestions?.commonQuestion
        queryFailQuestion = response?.payFailQuestions?.commonQuestion
    }
}
