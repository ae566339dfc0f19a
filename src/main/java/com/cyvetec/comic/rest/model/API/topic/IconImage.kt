/*
 * Gson model for an icon image's URL and its numeric type.
 */
package com.cyvetec.comic.rest.model.API.topic

import com.google.gson.annotations.SerializedName

data class IconImage(
    @SerializedName("type")
    var type: Int = 2,
    @SerializedName("url")
    var url: String?
) {
    /**
     * 是否是动态图（type 为 1 或 3）
     */
    val isDynamic: Boolean
        get() = type == 1 || type == 3
}
