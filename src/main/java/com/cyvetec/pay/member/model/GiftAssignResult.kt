/*
 * Holds the reply to a gift-assign request as Gson maps it from JSON, with each missing field
 * keeping its default, so assignCode stays -1 when absent.
 */
package com.cyvetec.pay.member.model

import com.google.gson.annotations.SerializedName

data class GiftAssignResult(
    @SerializedName("success")
    private var succeed: Boolean = false,

    @SerializedName("assign_word")
    var assignWord: String? = null,

    @SerializedName("can_assign")
    var canAssign: Boolean = false,

    @SerializedName("assign_title")
    var assignTitle: String? = null,

    @SerializedName("assign_code")
    var assignCode: Int = -1
) {

    companion object {}
}
