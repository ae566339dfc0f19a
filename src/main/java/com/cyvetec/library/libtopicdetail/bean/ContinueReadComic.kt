/*
 * Mutable Gson model holding a Long id and a nullable title.
 */
package com.cyvetec.library.libtopicdetail.bean

import com.google.gson.annotations.SerializedName

data class ContinueReadComic(
        @SerializedName("id")
        var id: Long = 0,
        @SerializedName("title")
        var title: String? = ""
)
