/*
 * Gson model of one suggested topic in the VIP time-free list, compared, hashed and printed by
 * value over its four nullable fields.
 */
package com.cyvetec.pay.comic.layer.timefree.model

import com.google.gson.annotations.SerializedName

/**
 * rightTips is filled from the icon_text key, not from a key with its own name.
 */
class ComicVipFreeTopic(
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("image")
    val image: String? = null,
    @SerializedName("icon_text")
    val rightTips: String? = null,
    @SerializedName("bottom_text")
    val bottomText: String?=null,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ComicVipFreeTopic) return false
        if (title != other.title) return false
        if (image != other.image) return false
        if (rightTips != other.rightTips) return false
        if (bottomText != other.bottomText) return false
        return true
    }

    override fun hashCode(): Int {
        // A null field adds 0, and 31 times 0 stays 0, so with only bottomText set the result is
        // just that string's hash.
        var result = title?.hashCode() ?: 0
        result = 31 * result + (image?.hashCode() ?: 0)
        result = 31 * result + (rightTips?.hashCode() ?: 0)
        result = 31 * result + (bottomText?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ComicVipFreeTopic(title=$title, image=$image, rightTips=$rightTips, bottomText=$bottomText)"
    }


}
