package com.cyvetec.user.kkdid

import com.google.gson.annotations.SerializedName

/**
 * Request body that Gson turns into the JSON sent as "param", with shumeng_id, shumei_id and kkdid
 * keys; each field defaults to null.
 */
data class KkdidRequestModel (
    //数梦id
    @SerializedName("shumeng_id")
    val shumengId: String? = null,
    //数美id
    @SerializedName("shumei_id")
    val shumeiId: String? = null,
    //kkdid
    @SerializedName("kkdid")
    val kkdid: String? = null
)
