/*
 * Holds the read_count value parsed by Gson, which defaults to zero when built without it.
 */
package com.cyvetec.comic.rest.model.API

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.net.model.BaseModel

data class ComicAIModeReadCountResponse(
    @SerializedName("read_count")
    val readCount: Int = 0,
) : BaseModel()
