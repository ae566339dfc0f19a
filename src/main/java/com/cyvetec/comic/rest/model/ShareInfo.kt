/*
 * Share title, description and image URL; all three are mutable and default to null, so a
 * no-argument instance can be built.
 */
package com.cyvetec.comic.rest.model

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.net.model.BaseModel

data class ShareInfo(
        @SerializedName("share_title")
        var shareTitle: String? = null,

        @SerializedName("share_desc")
        var shareDesc: String? = null,

        @SerializedName("share_image_url")
        var shareImageUrl: String? = null
) : BaseModel()
