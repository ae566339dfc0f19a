/*
 * Gson-mapped response holding one comment floor plus the up_since and down_since values, which
 * default to 0.
 */
package com.cyvetec.comic.comment.model

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.net.model.BaseModel

class ComicCommentDetailResponse (
        @SerializedName("comment_floors") var commentFloor: MediaCommentModel? = MediaCommentModel(),
        @SerializedName("up_since") var upSince: Long = 0L,
        @SerializedName("down_since") var downSince: Long = 0L
) : BaseModel() {

}
