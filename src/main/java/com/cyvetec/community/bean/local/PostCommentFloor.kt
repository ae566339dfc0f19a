package com.cyvetec.community.bean.local

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.net.model.BaseModel

/**
 * 帖子的一层回帖，[root] 为该层的回帖
 */
class PostCommentFloor : BaseModel() {
    /**
     * A val, so only Gson fills it; it is null when the reply has no root.
     */
    @SerializedName("root")
    val root: PostComment? = null
}
