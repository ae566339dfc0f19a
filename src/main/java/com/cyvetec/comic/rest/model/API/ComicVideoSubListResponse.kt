/*
 * Gson model of one page of video comic beans, with since and index values next to a list that may
 * be null.
 */
package com.cyvetec.comic.rest.model.API

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.net.model.BaseModel

class ComicVideoSubListResponse(
    @SerializedName("since") var since: Int = 0,
    @SerializedName("list") var list: MutableList<ComicVideoBean>? = null,
    @SerializedName("index") var index: Int = 0
) : BaseModel()
