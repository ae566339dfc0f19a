/*
 * Gson-mapped icon whose numeric type decides how its url is rendered.
 */
package com.cyvetec.comic.rest.model

import com.google.gson.annotations.SerializedName

data class InvestigationItemIcon(
    @SerializedName("type")
    var type: Int = 0,//0 纯文本 1动效id 2图片 3gif
    @SerializedName("url")
    var url: String? = null//动效id
) {
    /**
     * True only for types 1 and 3.
     */
    fun isDynamic(): Boolean {
        return type == 1 || type == 3
    }
}
