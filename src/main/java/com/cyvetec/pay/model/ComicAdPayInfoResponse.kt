/*
 * Reports, from the server, whether ads are forbidden and whether the user is VIP or has paid.
 */
package com.cyvetec.pay.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.cyvetec.library.net.model.BaseModel

data class ComicAdPayInfoResponse(
    @SerializedName("forbidden_adv") val isForbiddenAdv: Boolean = false,
    @SerializedName("vip") val isVip: Boolean = false,
    @SerializedName("pay") val isPayed: Boolean = false
) : BaseModel() {

    @Expose(serialize = false, deserialize = false)
    var isDispatch = true

    /**
     * Returns the same instance, so the flag can be set inside a call chain.
     */
    fun dispatch(isDispatch: Boolean): ComicAdPayInfoResponse {
        this.isDispatch = isDispatch
        return this
    }
}
