/*
 * Same shape as PayFailQuestion: the JSON "common" entry maps to a nullable Question.
 */
package com.cyvetec.pay.member.model

import com.google.gson.annotations.SerializedName

class QueryFailQuestion(
    @SerializedName("common")
    var commonQuestion: Question? = null
)
