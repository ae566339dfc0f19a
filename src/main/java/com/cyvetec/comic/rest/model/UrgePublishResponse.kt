/*
 * Holds the is_show flag of an urge-publish response, false by default.
 */
package com.cyvetec.comic.rest.model

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.net.model.BaseModel

data class UrgePublishResponse(
        @SerializedName("is_show")
        var isShow: Boolean = false
) : BaseModel()
