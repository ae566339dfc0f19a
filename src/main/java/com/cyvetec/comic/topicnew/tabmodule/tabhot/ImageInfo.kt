/*
 * Gson-mapped image entry that pairs a title with its ImageConfig and a ParcelableNavActionModel.
 * Both of those may be null.
 */
package com.cyvetec.comic.topicnew.tabmodule.tabhot

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.navaction.model.ParcelableNavActionModel
import com.cyvetec.library.net.model.BaseModel

data class ImageInfo(
    @SerializedName("title") var title: String? = "",
    @SerializedName("imageConfig") var imageConfig: ImageConfig?,
    @SerializedName("action") var action: ParcelableNavActionModel?
) : BaseModel()
