/*
 * Gson model of an action target with a numeric id, a type code and a web URL, defaulting to 0 or
 * empty.
 */
package com.cyvetec.library.libtopicdetail.bean

import com.google.gson.annotations.SerializedName

data class ActionType(
    @SerializedName("target_id")
    private val targetId: Int = 0,//0
    @SerializedName("type")
    private val type: Int = 0,//0
    @SerializedName("target_web_url")
    private val targetWebUrl: String = ""
)
