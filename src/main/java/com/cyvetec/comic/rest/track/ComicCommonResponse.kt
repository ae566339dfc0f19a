/*
 * Holds the "comic_common" JSON value untyped as Any?, left for callers to interpret.
 */
package com.cyvetec.comic.rest.track

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.net.model.BaseModel

class ComicCommonResponse(
    @SerializedName("comic_common")
    var comicCommon: Any?
) : BaseModel()
