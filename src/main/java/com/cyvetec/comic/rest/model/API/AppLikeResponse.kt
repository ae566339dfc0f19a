package com.cyvetec.comic.rest.model.API

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.net.model.BaseModel

/**
 * Reply to a like or unlike: the new state and the new like count.
 */
class AppLikeResponse : BaseModel() {
    /**
     * Both fields stay false and 0 when the reply leaves them out.
     */
    @SerializedName("is_like")
    var isLike: Boolean = false

    @SerializedName("like_counts")
    var likeCounts: Int = 0
}
