/*
 * Holds the display title and click action of a configured hot entry, with the same name and icon
 * accessors as Label but with both icons null.
 */
package com.cyvetec.community.bean.local

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.net.model.BaseModel

/**
 * 热门配置专辑
 */
class LabelHotConfig(
    // 显示的名称
    @SerializedName("showTitle")
    val name: String? = null,

    // 点击响应行为
    @SerializedName("action")
    val action: LabelHotConfigAction? = null
) :
    BaseModel() {

    fun getLabelName() = name

    fun getIconUrl(): String? {
        return null
    }

    fun getIconRes(): Int? = null
}
