package com.cyvetec.library.libtopicdetail.bean

import com.google.gson.annotations.SerializedName

/**
 * 运营词
 */
data class OperationLabel(
    @SerializedName("action_type")
    val actionType: ActionType = ActionType(),
    @SerializedName("text")
    val text: String = ""
)
