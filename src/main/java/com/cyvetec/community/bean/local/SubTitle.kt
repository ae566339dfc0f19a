/*
 * Holds one subtitle entry, a topic title with its like count, parsed by Gson from JSON keys of
 * the same names.
 */
package com.cyvetec.community.bean.local

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.base.proguard.IKeepWholeClass

data class SubTitle(

        @SerializedName("topicTitle")
        var topicTitle: String? = null,

        @SerializedName("likeCount")
        var likeCount: Long = 0L


) : IKeepWholeClass
