/*
 * Update notice for one topic, parsed by Gson: mainTitle is a list of strings here, alongside the
 * latest comic title, like count, topic id and cover, with counts defaulting to zero.
 */
package com.cyvetec.community.bean.local

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.base.proguard.IKeepWholeClass

data class TopicUpdate(

        @SerializedName("mainTitle")
        var mainTitle: List<String>? = null,

        @SerializedName("latestComicTitle")
        var latestComicTitle: String? = null,

        @SerializedName("likeCount")
        var likeCount: Long = 0L,

        @SerializedName("topicId")
        var topicId: Long = 0L,

        @SerializedName("cover")
        var cover: String? = null

) : IKeepWholeClass
