package com.cyvetec.community.bean.remote

import com.google.gson.annotations.SerializedName
import com.cyvetec.community.bean.local.PostCommentFloor
import com.cyvetec.library.net.model.BaseModel

/**
 * 回帖结果
 */
class SendPostReplyResponse : BaseModel() {
    /**
     * Both are val and only Gson sets them; commentId stays 0 when it is absent.
     */
    @SerializedName("commentId")
    val commentId: Long = 0

    @SerializedName("replyPostInfo")
    val replyPostInfo: PostCommentFloor? = null
}
