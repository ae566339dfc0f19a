package com.cyvetec.community.bean.local

import com.google.gson.annotations.SerializedName
import com.cyvetec.community.ugc.base.bean.AddPostContentItemBody
import com.cyvetec.library.base.utils.GsonUtil

/**
 * Body of a post reply: its content items, the mentioned users and the submit id that lets the
 * server drop a repeated submit.
 */
class SendPostReplyRequestBody {
    @SerializedName("items")
    var items: MutableList<AddPostContentItemBody> = mutableListOf()

    @SerializedName("mentions")
    var mentions: MutableList<MentionUser> = mutableListOf()

    /**
     * Reusing the same id on a retried submit lets the server drop the repeat, so keep it across
     * retries.
     */
    @SerializedName("submit_id")
    var submitId: String? = null

    /**
     * Only stores the id it is given; it does not make one.
     */
    fun creatSubmitId(submitId: String?) {
        this.submitId = submitId
    }

    fun toJSON(): String = GsonUtil.toJson(this)
}
