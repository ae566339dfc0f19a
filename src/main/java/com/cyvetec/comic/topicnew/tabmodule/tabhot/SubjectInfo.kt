/*
 * Gson model for a comic: its name, collecting-user count, card count and url.
 */
package com.cyvetec.comic.topicnew.tabmodule.tabhot

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.net.model.BaseModel

/**
 * The counts are Long, so values beyond the Int range fit.
 */
data class SubjectInfo(
    @SerializedName("comicName")
    var comicName: String,
    @SerializedName("collectingUserCnt")
    var collectingUserCnt: Long,
    @SerializedName("cardCnt")
    var cardCnt: Long,
    @SerializedName("url")
    var url: String

) : BaseModel()
