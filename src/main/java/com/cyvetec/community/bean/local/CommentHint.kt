/*
 * Gson-mapped model holding five optional hint strings, one per JSON key naming a comic, post or
 * short-video location; any key missing from the JSON stays null.
 */
package com.cyvetec.community.bean.local

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.net.model.BaseModel

data class CommentHint(@SerializedName("comicDetail") var comicDetail: String? = null,
                       @SerializedName("comicCommentList") var comicCommentList: String? = null,
                       @SerializedName("postDetailBottom") var postDetailBottom: String? = null,
                       @SerializedName("postDetailTop") var postDetailTop: String? = null,
                       @SerializedName("shortVideo") var shortVideo: String? = null) : BaseModel()
