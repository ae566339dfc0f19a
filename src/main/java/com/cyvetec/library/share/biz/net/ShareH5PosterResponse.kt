/*
 * H5 poster response holding the page URL and an author value that is 0 when absent.
 */
package com.cyvetec.library.share.biz.net

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.net.model.BaseModel

data class ShareH5PosterResponse(
    @SerializedName("h5_url")
    var url: String?,
    @SerializedName("author")
    var author: Int = 0
) : BaseModel()
