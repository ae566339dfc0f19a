/*
 * Gson-mapped response holding one order's comic list; topicId has no default, so code
 * constructing it must supply one.
 */
package com.cyvetec.pay.kkb.wallet.record.consume.detail.comic.model

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.net.model.BaseModel

data class RechargeKKBRecordComicList(
    @SerializedName("order_id")
    var orderId: String? = null,
    @SerializedName("topic_id")
    var topicId: Long,
    @SerializedName("comic_list")
    var comicList: MutableList<RechargeKKBRecordComicModel>? = null
) : BaseModel()
