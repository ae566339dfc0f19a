package com.cyvetec.library.net.model

import com.cyvetec.library.base.utils.GsonUtil
import com.google.gson.annotations.SerializedName

/**
 * Base of the backend's responses: the business status code and message every response carries.
 */
open class BaseModel {

    @SerializedName("code")
    var internalCode: Int = 0

    @SerializedName("message")
    var internalMessage: String? = null

    open fun toJSON(): String = GsonUtil.toJson(this)
}
