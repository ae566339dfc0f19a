package com.cyvetec.pay.model

import com.google.gson.annotations.SerializedName

/**
 * <pre>
 * tab tag 筛选参数
 */

data class TargetTagParam(
    @SerializedName("triggerPage")
    val triggerPage: String? = null,
    @SerializedName("topicId")
    val topicId: Long = 0
)
