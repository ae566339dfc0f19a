/*
 * Gson model for the whitelist, holding comic chapter ids and topic ids. Either list may be null,
 * and canShowDropCard treats null as no match.
 */
package com.cyvetec.pay.comic.gamecard.model

import com.google.gson.annotations.SerializedName

/**
 * Des: 掉落卡片的白名单配置
 */
data class DropCardWhitelist(
    @SerializedName("dropCardComicChapterIds")
    val comicIdList: ArrayList<Long>? = null,
    @SerializedName("dropCardComicTopicIds")
    val topicIdList: ArrayList<Long>? = null
) {
    /**
     * Prints both lists, with a null list shown as "null".
     */
    override fun toString(): String {
        return "DropCardWhitelist(comicIdList=$comicIdList, topicIdList=$topicIdList)"
    }
}
