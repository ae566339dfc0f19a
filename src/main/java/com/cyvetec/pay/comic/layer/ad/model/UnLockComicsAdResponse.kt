/*
 * Holds the reply to unlocking comics by watching an ad, with its success text and order id.
 */
package com.cyvetec.pay.comic.layer.ad.model

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.net.model.BaseModel

data class UnLockComicsAdResponse(
    @SerializedName("unlock_success_text")
    val unLockSuccessText: String? = null,
    @SerializedName("order_id")
    val orderId: String? = null
) : BaseModel(), IUnLockComicByAd {
    override fun isUnLockSuccess(): Boolean {
        // Reports success without checking any field of the reply.
        return true
    }

    override fun getSuccessText(): String {
        return unLockSuccessText ?: ""
    }
}
