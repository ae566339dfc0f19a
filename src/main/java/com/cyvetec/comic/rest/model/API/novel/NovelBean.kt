/*
 * Holds one novel as parsed from JSON, each field filled from the key in its annotation, on top of
 * AbstractNavActionModel; getStatusDesc joins the serial status and the word count into one label.
 */
package com.cyvetec.comic.rest.model.API.novel

import com.google.gson.annotations.SerializedName
import com.cyvetec.navigation.model.AbstractNavActionModel

open class NovelBean : AbstractNavActionModel() {
    @SerializedName("novelId")
    var novelId: Long = 0
    @SerializedName("novelName")
    var novelName: String? = null
    @SerializedName("novelBrief")
    var novelBrief: String? = null
    @SerializedName("followerCntDesc")
    var followerCntDesc: String? = null
    @SerializedName("status")
    var status: Int = 0
    @SerializedName("wordCountDesc")
    var wordCountDesc: String = "无"
    @SerializedName("novelImg")
    var novelImg: String? = null
    @SerializedName("recentReadTime")
    var recentReadTime: Long = 0
    @SerializedName("novelDetailPageLink")
    var novelDetailPageLink: String? = null
    @SerializedName("chapterDetailPageLink")
    var chapterDetailPageLink: String? = null

    /**
     * Only status 0 gets the 连载中 prefix and any other value gets 已完结, so status 0 with the default
     * wordCountDesc yields "连载中 · 无".
     */
    fun getStatusDesc(): String {
        return if (status == 0) "连载中 · " + wordCountDesc else "已完结 · " + wordCountDesc
    }
}
