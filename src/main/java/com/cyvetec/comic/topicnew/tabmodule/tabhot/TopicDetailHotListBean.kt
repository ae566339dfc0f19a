/*
 * Gson model pairing a HotListInfoBean list with a Long since value.
 */
package com.cyvetec.comic.topicnew.tabmodule.tabhot

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.net.model.BaseModel

/**
 * The list is nullable, so an absent list_info key can be held.
 */
data class TopicDetailHotListBean (
    @SerializedName("list_info")
    var hotListInfoBean: List<HotListInfoBean>?,
    @SerializedName("since")
    var since: Long

    ) : BaseModel() {
}
