/*
 * Holds a theme's background and module text colors as JSON strings, and parses the text color
 * into an Android color int on demand.
 */
package com.cyvetec.comic.rest.model.API.colorconfig

import android.graphics.Color

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.net.model.BaseModel

data class FindThemeConfig(
    @SerializedName("background_color")
    var backGroundColor: String?,
    @SerializedName("module_text_color")
    var moduleTextColor: String?
) : BaseModel() {
    /**
     * Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
     * IllegalArgumentException for anything else.
     */
    fun getFontColor(): Int {
        return Color.parseColor(moduleTextColor)
    }
}
