/*
 * Holds a topic's id, title and two image URLs as parsed from JSON. The title and URLs can be
 * changed after parsing, but outside code can neither read nor set the id.
 */
package com.cyvetec.pay.comic.layer.prelayer.pretimefree.model

import com.google.gson.annotations.SerializedName

class PayNewTopicInfo {

    /**
     * Private, so only equals, hashCode and toString use it. It still separates two topics that
     * share a title and images.
     */
    @SerializedName("topic_id")
    private var topicId: Long = 0
    @SerializedName("topic_title")
    var topicTitle: String? = null
    @SerializedName("cover_image_url")
    var coverImageUrl: String? = null
    @SerializedName("vertical_image_url")
    var verticalImageUrl: String? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PayNewTopicInfo) return false

        if (topicId != other.topicId) return false
        if (topicTitle != other.topicTitle) return false
        if (coverImageUrl != other.coverImageUrl) return false
        if (verticalImageUrl != other.verticalImageUrl) return false

        return true
    }

    /**
     * Combines the same four fields as equals, starting from the id's Long hash, so changing any
     * public field changes the hash.
     */
    override fun hashCode(): Int {
        var result = topicId.hashCode()
        result = 31 * result + (topicTitle?.hashCode() ?: 0)
        result = 31 * result + (coverImageUrl?.hashCode() ?: 0)
        result = 31 * result + (verticalImageUrl?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "PayNewTopicInfo(topicId=$topicId, topicTitle=$topicTitle, coverImageUrl=$coverImageUrl, verticalImageUrl=$verticalImageUrl)"
    }
}
