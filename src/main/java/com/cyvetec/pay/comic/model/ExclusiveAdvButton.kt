/*
 * Holds an ad button's text, encrypted string, remaining count, ad-blocking status and failure
 * text; as a data class, its equality covers only these five fields, not inherited state.
 */
package com.cyvetec.pay.comic.model

import com.google.gson.annotations.SerializedName
import com.cyvetec.pay.comic.layer.ad.model.AdInfoResponse

data class ExclusiveAdvButton(
    @SerializedName("text")
    val buttonText: String? = null,
    @SerializedName("encrypt_str")
    val encryptStr: String? = null,
    @SerializedName("residual_times")
    val residualTimes: Int = 0,
    @SerializedName("ad_blocking_status")
    val adForbidStatus: Boolean,
    @SerializedName("fail_unlock_text")
    val unlockText: String?
) : AdInfoResponse()
