/*
 * Holds a topic tip and a list of comic titles read from JSON, with value equality over both
 * fields.
 */
package com.cyvetec.pay.comic.model

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

class TopicActivityInfo(
    @SerializedName("topic_tip")
    val topicTip: String? = null,

    @SerializedName("comic_title_list")
    val comicTitleList: ArrayList<String>? = null
) {
    override fun equals(other: Any?): Boolean {
        return if (this === other) true else (other is TopicActivityInfo && topicTip == other.topicTip && comicTitleList == other.comicTitleList)
    }

    /**
     * A null field counts as 0, so two infos with both fields null are equal and share the hash 0.
     */
    override fun hashCode(): Int {
        var result = topicTip?.hashCode() ?: 0
        result = 31 * result + (comicTitleList?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "TopicActivityInfo(topicTip=$topicTip, comicTitleList=$comicTitleList)"
    }
}
