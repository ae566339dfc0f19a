/*
 * Holds a small title's text, background colour and font colour as read by Gson from JSON, with
 * equality and hashing over those three values.
 */
package com.cyvetec.comic.librarybusinesscomicbase

import com.google.gson.annotations.SerializedName

/**
 * 小标题模型
 */

class SubTitle(
    @SerializedName("text")
    val text: String? = "",
    @SerializedName("background_color")
    val backgroundColor: String? = "",
    @SerializedName("font_color")
    val fontColor: String? = ""
) {

    /**
     * Compares all three fields, so a field that is null does not equal one left at its
     * empty-string default.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other is SubTitle) {
            val subTitle = other as SubTitle?
            return text == subTitle!!.text &&
                    backgroundColor == subTitle.backgroundColor &&
                    fontColor == subTitle.fontColor
        }
        return false
    }

    /**
     * Uses the same three fields as equals, so equal instances always get equal hashes.
     */
    override fun hashCode(): Int {
        var result = text?.hashCode() ?: 0
        result = 31 * result + (backgroundColor?.hashCode() ?: 0)
        result = 31 * result + (fontColor?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "SubTitle(text=$text, bgColor=$backgroundColor, fontColor=$fontColor)"
    }


}
