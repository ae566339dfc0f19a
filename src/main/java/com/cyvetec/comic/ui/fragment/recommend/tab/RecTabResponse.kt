package com.cyvetec.comic.ui.fragment.recommend.tab

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.net.model.BaseModel

/**
 *推荐Tab Response
 */
data class RecTabResponse(
    @SerializedName("tab_info")
    var tabList: List<RecTab>?,
    @SerializedName("default_location_index")
    var defaultIndex: Int = 0
) : BaseModel()
