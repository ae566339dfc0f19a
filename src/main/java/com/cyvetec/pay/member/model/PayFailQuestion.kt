/*
 * Gson wrapper that maps the JSON "common" entry to one nullable Question.
 */
package com.cyvetec.pay.member.model

import com.google.gson.annotations.SerializedName

class PayFailQuestion(
    @SerializedName("common")
    var commonQuestion: Question? = null
)
