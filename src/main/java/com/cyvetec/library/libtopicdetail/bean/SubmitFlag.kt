/*
 * Holds a flag entry read by Gson, with each property bound to its snake_case JSON key through
 * @SerializedName.
 */
package com.cyvetec.library.libtopicdetail.bean

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin adds a no-argument constructor and Gson keeps these
 * defaults for keys missing from the payload.
 */
data class SubmitFlag(
    @SerializedName("action_type")
    val actionType: ActionType = ActionType(),
    @SerializedName("background_color")
    val backgroundColor: String = "",
    @SerializedName("behind_icon")
    val behindIcon: String = "",
    @SerializedName("icon")
    val icon: String = "",
    @SerializedName("more_page_title")
    val morePageTitle: String = "",
    @SerializedName("reason_type")
    val reasonType: Int = 0,
    @SerializedName("text_mask")
    val textMask: String = "",
    @SerializedName("title")
    val title: String = "",
    @SerializedName("type")
    val type: Int = 0
)
