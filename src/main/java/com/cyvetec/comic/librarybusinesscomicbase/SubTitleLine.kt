/*
 * Carries the same three JSON-mapped style strings as SubTitle but as its own type, so equals
 * never matches a SubTitle even when the values are identical.
 */
package com.cyvetec.comic.librarybusinesscomicbase

import com.google.gson.annotations.SerializedName

class SubTitleLine(
    @SerializedName("text")
    val text: String? = "",
    @SerializedName("background_color")
    val backgroundColor: String? = "",
    @SerializedName("font_color")
    val fontColor: String? = ""
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // After the type check, the smart cast lets the fields be read with no explicit cast or
        // null assertion.
        if (other is SubTitleLine) {
            val subTitle = other
            return text == subTitle.text &&
                    backgroundColor == subTitle.backgroundColor &&
                    fontColor == subTitle.fontColor
        }
        return false
    }

    override fun hashCode(): Int {
        // Null fields add 0, and each step multiplies by 31 before adding the next field.
        var result = text?.hashCode() ?: 0
        result = 31 * result + (backgroundColor?.hashCode() ?: 0)
        result = 31 * result + (fontColor?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "SubTitleLine(text=$text, bgColor=$backgroundColor, fontColor=$fontColor)"
    }
}
