/*
 * Gson fills this from the JSON keys show, has_un_read_remain and target_comic_id.
 */
package com.cyvetec.pay.comic.layer.consume.model

import com.google.gson.annotations.SerializedName

/**
 * isErrorResponse has no SerializedName, so Gson matches it by its own field name.
 */
data class ReadNoticeDialogResponse(
    var isErrorResponse: Boolean = false,
    @SerializedName("show")
    var isShow: Boolean? = false,
    //是否有未读章节
    @SerializedName("has_un_read_remain")
    val isHasUnreadComic: Boolean? = false,
    //目标章节id
    @SerializedName("target_comic_id")
    val targetComicId: Long = 0L,
)
