package com.cyvetec.community.bean.remote

import com.google.gson.annotations.SerializedName
import com.cyvetec.community.bean.local.Label
import com.cyvetec.library.net.model.BaseModel

/**
 * 漫画关联的社区圈子
 */
class LabelLinkResponse : BaseModel() {
    /**
     * Starts as an empty Label so Java callers get an object, unless the JSON sends null for it.
     */
    @JvmField
    @SerializedName("group")
    var group: Label = Label()

    @JvmField
    @SerializedName("guideText")
    var guideText: String? = null

    @JvmField
    @SerializedName("hasSocialList")
    var hasSocialList: Boolean = false
}
