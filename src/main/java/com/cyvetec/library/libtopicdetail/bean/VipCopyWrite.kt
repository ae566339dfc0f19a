/*
 * Pairs a text with an integer action_type, both parsed by Gson.
 */
package com.cyvetec.library.libtopicdetail.bean

import com.google.gson.annotations.SerializedName

data class VipCopyWrite(
    @SerializedName("action_type")
    val actionType: Int = 0,
    @SerializedName("text")
    val text: String = ""
)
