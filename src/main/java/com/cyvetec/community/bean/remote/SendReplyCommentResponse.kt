package com.cyvetec.community.bean.remote

import com.google.gson.annotations.SerializedName
import com.cyvetec.community.bean.local.PostComment
import com.cyvetec.library.net.model.BaseModel

/**
 * 回复评论结果
 */
class SendReplyCommentResponse : BaseModel() {
    @SerializedName("commentId")
    val commentId: Long = 0

    /**
     * Null when the reply holds no comment.
     */
    @SerializedName("replyCommentInfo")
    val replyCommentInfo: PostComment? = null
}
