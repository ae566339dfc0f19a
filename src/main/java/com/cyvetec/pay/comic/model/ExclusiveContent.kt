/*
 * Holds a titled block of comics with top, content and bottom texts and a lock type, and compares,
 * hashes and prints it by all six fields.
 */
package com.cyvetec.pay.comic.model

import com.google.gson.annotations.SerializedName
import com.cyvetec.pay.comic.layer.prelayer.pretimefree.model.PayLayerComicInfo

class ExclusiveContent(
    @SerializedName("title")
    var title: String? = null,
    @SerializedName("comics")
    var comics: List<PayLayerComicInfo>? = null,
    @SerializedName("top_title")
    var topTitle: String? = null,
    @SerializedName("lock_type")
    var lockType: Int = 0,
    @SerializedName("content_text")
    var contentText: String? = null,
    @SerializedName("bottom_text")
    var bottomText: String? = null
) {
    /**
     * All six fields are mutable and take part, so changing one after using the object as a hash
     * set element or map key makes it unfindable there.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ExclusiveContent) return false

        if (title != other.title) return false
        if (comics != other.comics) return false
        if (topTitle != other.topTitle) return false
        if (lockType != other.lockType) return false
        if (contentText != other.contentText) return false
        if (bottomText != other.bottomText) return false

        return true
    }

    override fun hashCode(): Int {
        // Null fields hash as 0 through Kotlin's nullable hashCode, and each step multiplies by
        // 31; all fields null with lockType 0 gives 0.
        var result = title.hashCode()
        result = 31 * result + comics.hashCode()
        result = 31 * result + topTitle.hashCode()
        result = 31 * result + lockType.hashCode()
        result = 31 * result + contentText.hashCode()
        result = 31 * result + bottomText.hashCode()
        return result
    }

    override fun toString(): String {
        // Labels here differ from property names: comics prints as comicInfoList, lockType as
        // type, bottomText as topicAuthor.
        return "ExclusiveContent(title=$title, comicInfoList=$comics, topTitle=$topTitle, type=$lockType, contentText=$contentText, topicAuthor=$bottomText)"
    }

}
