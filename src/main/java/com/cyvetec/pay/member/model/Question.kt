/*
 * Gson-mapped entry pairing a question title with its answer's hybrid URL.
 */
package com.cyvetec.pay.member.model

import com.google.gson.annotations.SerializedName

class Question(
    @SerializedName("question_title")
    var questionTitle: String? = null,
    @SerializedName("answer_hybrid_url")
    var answerHybridUrl: String? = null
)
