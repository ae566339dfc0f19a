/*
 * Gson-mapped help question: a title plus the hybrid URL of its answer page, both optional.
 */
package com.cyvetec.pay.member.model

import com.google.gson.annotations.SerializedName

class RechargeQuestion(
    @SerializedName("question_title")
    var questionTitle: String? = null,
    @SerializedName("answer_hybrid_url")
    var answerHybridUrl: String? = null
)
