/*
 * Holds one topic entry's URL, title, label and icon as Gson reads them, with each @field:
 * annotation mapping a snake_case key onto the backing field. Equality, hashing and the string
 * form are written out by hand over all four values, so two instances with the same strings
 * compare equal.
 */
package com.cyvetec.pay.comic.model

import com.google.gson.annotations.SerializedName

/**
 * [MemberAheadTopicInfo]会员更新专题信息
 */
class MemberAheadTopicInfo(
    @field:SerializedName("topic_url")
    val topicUrl : String? = null,
    @field:SerializedName("topic_title")
    val topicTitle : String? = null,
    @field:SerializedName("topic_label")
    val topicLabel : String? = null,
    @field:SerializedName("topic_icon")
    val topicIcon : String? = null
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MemberAheadTopicInfo) return false

        return topicUrl == other.topicUrl
                && topicTitle == other.topicTitle
                && topicLabel == other.topicLabel
                && topicIcon == other.topicIcon
    }

    override fun hashCode(): Int {
        // A null field hashes as 0 through Kotlin's nullable hashCode, so an instance with all
        // fields null hashes to 0.
        var result = topicUrl.hashCode()
        result = 31 * result + topicTitle.hashCode()
        result = 31 * result + topicLabel.hashCode()
        result = 31 * result + topicIcon.hashCode()
        return result
    }

    override fun toString(): String {
        return "MemberAheadTopicInfo(topicUrl=$topicUrl, topicTitle=$topicTitle, topicLabel=$topicLabel, topicIcon=$topicIcon)"
    }

}
