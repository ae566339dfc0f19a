/*
 * Gson-mapped page of comment floors with since and total values. These default to an empty list
 * and zeros.
 */
package com.cyvetec.comic.comment.model

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.net.model.BaseModel

class ComicCommentFloorsResponse(
        @SerializedName("comment_floors") var commentFloors: List<MediaCommentModel>? = listOf(),
        @SerializedName("since") var since: Long = 0L,
        @SerializedName("total") var total: Int = 0
) : BaseModel()
