/*
 * Describes a user parsed by Gson, used for TopicInfo's user and relatedAuthors, with absent keys
 * left at zero or empty defaults.
 */
package com.cyvetec.library.libtopicdetail.bean

import com.google.gson.annotations.SerializedName

data class User(
    @SerializedName("avatar_url")
    val avatarUrl: String = "",
    @SerializedName("grade")
    val grade: Int = 0,
    @SerializedName("id")
    val id: Int = 0,
    @SerializedName("nickname")
    val nickname: String = "",
    @SerializedName("pub_feed")
    val pubFeed: Int = 0,
    @SerializedName("reg_type")
    val regType: String = ""
)
