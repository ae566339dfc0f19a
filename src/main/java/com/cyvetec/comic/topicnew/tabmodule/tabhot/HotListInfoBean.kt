package com.cyvetec.comic.topicnew.tabmodule.tabhot

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.net.model.BaseModel

/**
 * Exp:热点列表bean
 */
data class HotListInfoBean(
    @SerializedName("type") var type: Int,
    @SerializedName("info") var infoBean: InfoBean?
) : BaseModel()
