/*
 * Gson-mapped description of one ranking tab: its numeric rank type, its title, its update time
 * text, and whether it is the tab selected by default.
 */
package com.cyvetec.comic.rest.model.API

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.net.model.BaseModel

data class RankTabBean(
    @SerializedName("rank_type")
    val rankType: Int = 0,
    @SerializedName("rank_title")
    val rankTitle: String?,
    @SerializedName("update_time")
    val updateTime: String?,
    @SerializedName("default_location")
    val defaultLocation: Boolean = false
): BaseModel()
