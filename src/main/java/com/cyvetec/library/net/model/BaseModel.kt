package com.cyvetec.library.net.model

import com.cyvetec.library.base.utils.GsonUtil

/**
 * Base of the backend's responses: the business status code and message every response carries, which
 * ItemTypeAdapterFactory copies from the envelope's code/message into internalCode/internalMessage.
 */
open class BaseModel {

    /**
     * Starts at 0, not the success code 200, until filled from the response.
     */
    var internalCode: Int = 0

    var internalMessage: String? = null

    open fun toJSON(): String = GsonUtil.toJson(this)
}
