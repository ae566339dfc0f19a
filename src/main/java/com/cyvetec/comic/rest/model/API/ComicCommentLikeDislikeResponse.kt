/*
 * Parses like_count and favbury_res from a reply; callers can read both values but cannot assign
 * them, because the setters are private.
 */
package com.cyvetec.comic.rest.model.API

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.net.model.BaseModel

class ComicCommentLikeDislikeResponse : BaseModel() {

    companion object {
        const val TYPE_COMMENT = "comment"
    }

    @SerializedName("like_count")
    var likeCount: Int = 0
        private set

    @SerializedName("favbury_res")
    var favState: Int = 0
        private set

}
