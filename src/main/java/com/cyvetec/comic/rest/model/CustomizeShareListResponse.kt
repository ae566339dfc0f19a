/*
 * Gson response holding the share entries and a copy URL, either of which may be null.
 */
package com.cyvetec.comic.rest.model

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.net.model.BaseModel

class CustomizeShareListResponse(
    @SerializedName("list") var list: List<CustomizeShareModel>? = null,
    @SerializedName("copy_url") var copyUrl: String?
) : BaseModel()
