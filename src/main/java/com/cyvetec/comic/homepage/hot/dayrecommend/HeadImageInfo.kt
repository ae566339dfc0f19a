/*
 * Holds the Gson-mapped description of a header image: show type, size and two URLs. It compares
 * and hashes by all five nullable fields.
 */
package com.cyvetec.comic.homepage.hot.dayrecommend

import com.google.gson.annotations.SerializedName

class HeadImageInfo(
    @SerializedName("show_type")
    private var type: Int? = 0,

    @SerializedName("width")
    private var width: Int? = 0,

    @SerializedName("height")
    private var height: Int? = 0,

    @SerializedName("url")
    private var url: String? = "",

    @SerializedName("image_url")
    private var imageUrl: String? = ""
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is HeadImageInfo) return false

        // Two instances are equal only when all five fields match; a null field equals only
        // another null.
        return type == other.type && width == other.width && height == other.height && url == other.url && imageUrl == other.imageUrl
    }

    override fun hashCode(): Int {
        // Null fields hash as 0 and are folded in with the factor 31, in the same field order
        // equals uses, so equal objects always share a hash.
        var result = type?.hashCode() ?: 0
        result = 31 * result + (width?.hashCode() ?: 0)
        result = 31 * result + (height?.hashCode() ?: 0)
        result = 31 * result + (url?.hashCode() ?: 0)
        result = 31 * result + (imageUrl?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "HeadImageInfo(type=$type, width=$width, height=$height, url=$url, imageUrl=$imageUrl)"
    }
}
