/*
 * Groups update info under one main title with an update count and cover, and nests SubTitle
 * entries; subtitles has no default, so Kotlin callers must always pass it.
 */
package com.cyvetec.community.bean.local

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.base.proguard.IKeepWholeClass

data class TopicUpdates(

        @SerializedName("mainTitle")
        var mainTitle: String? = null,

        @SerializedName("updateCount")
        var updateCount: Long = 0L,

        @SerializedName("cover")
        var cover: String? = null,

        @SerializedName("subtitles")
        var subtitles: List<SubTitle>

) : IKeepWholeClass
