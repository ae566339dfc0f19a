/*
 * Deep link reply holding a type string and an app model extra, both mutable.
 */
package com.cyvetec.comic.rest.model.API

import com.google.gson.annotations.SerializedName
import com.cyvetec.comic.business.deeplink.DeepLinkAppModel
import com.cyvetec.library.net.model.BaseModel

/**
 * Both parameters default to null, so a no-arg constructor exists; init copies them into the
 * serialized vars.
 */
class DeepLinkResponse(type: String? = null, extra: DeepLinkAppModel? = null) : BaseModel() {

    @SerializedName("type")
    var type: String? = null

    @SerializedName("extra")
    var extra: DeepLinkAppModel? = null

    init {
        this.type = type
        this.extra = extra
    }
}
