/*
 * Pairs an icon image URL with a link URL, both read from JSON and both nullable. Two instances
 * are equal and hash alike when both strings match.
 */
package com.cyvetec.pay.comic.layer.consume.model

import com.google.gson.annotations.SerializedName

class IconInfo(
    @field:SerializedName("icon_url")
    val iconUrl: String? = null,
    @field:SerializedName("icon_link_url")
    val iconLinkUrl: String? = null
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is IconInfo) return false

        if (iconUrl != other.iconUrl) return false
        if (iconLinkUrl != other.iconLinkUrl) return false

        return true
    }

    override fun hashCode(): Int {
        // A null URL counts as 0. Both null gives 0, and a non-null iconUrl with hash h plus a
        // null link gives 31*h.
        var result = iconUrl?.hashCode() ?: 0
        result = 31 * result + (iconLinkUrl?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "IconInfo(iconUrl=$iconUrl, iconLinkUrl=$iconLinkUrl)"
    }


}
