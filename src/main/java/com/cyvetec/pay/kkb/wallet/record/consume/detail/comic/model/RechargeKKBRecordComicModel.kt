/*
 * Gson-mapped comic entry; only title is readable outside, while comicId stays private.
 */
package com.cyvetec.pay.kkb.wallet.record.consume.detail.comic.model

import com.google.gson.annotations.SerializedName

data class RechargeKKBRecordComicModel(
    @SerializedName("comic_id")
    private val comicId: Long = 0,
    @SerializedName("title")
    val title: String? = null
)
