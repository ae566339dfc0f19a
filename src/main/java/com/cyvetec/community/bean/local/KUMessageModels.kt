package com.cyvetec.community.bean.local

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.net.model.BaseModel

/**
 * 信息流异常时服务端下发的提示文案
 */
class KUMessageModels : BaseModel() {
    /**
     * Stays 0 when the reply has no code.
     */
    @SerializedName("code")
    var code: Int = 0

    @SerializedName("title")
    var title: String? = null

    @SerializedName("message")
    var message: String? = null

    override fun toString(): String = "KUMessageModels(title=$title, message=$message)"
}
