/*
 * Parses the reply to an ad unlock request. Success is read from the nested order's status, and a
 * missing success text becomes an empty string.
 */
package com.cyvetec.pay.comic.layer.ad.model

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.net.model.BaseModel

/**
 * 激励视频广告解锁结果
 */
data class UnLockAdResponse(
    @SerializedName("unlock_success_text")
    var unLockSuccessText: String? = null,
    @SerializedName("comic_order")
    var comicOrder: ComicOrderBean? = null

) : BaseModel(), IUnLockComicByAd{

    override fun isUnLockSuccess(): Boolean {
        // A null order or a null status counts as failure. Any status other than 1 also fails.
        return comicOrder?.status?.equals(1) ?: false
    }

    override fun getSuccessText(): String {
        return unLockSuccessText ?: ""
    }

    companion object {
        const val STATUS_SUCCESS = 1
    }
}
