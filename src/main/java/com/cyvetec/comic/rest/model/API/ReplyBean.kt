/*
 * Gson-mapped reply record carrying the author's user, a user_info user and the text content, each
 * nullable when the JSON lacks it.
 */
package com.cyvetec.comic.rest.model.API

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.account.api.model.User
import com.cyvetec.library.net.model.BaseModel

data class ReplyBean(
    @SerializedName("author_info")
    val authorInfo: User?,
    @SerializedName("user_info")
    val userInfo: User?,
    @SerializedName("content")
    val content: String?
): BaseModel()
