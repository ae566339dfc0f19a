/*
 * Gson model pairing one label with its contributors' avatar strings.
 */
package com.cyvetec.comic.topicnew.tabmodule.tabhot

import com.google.gson.annotations.SerializedName
import com.cyvetec.community.bean.local.Label
import com.cyvetec.library.net.model.BaseModel

/**
 * The JSON keys match the property names exactly.
 */
data class LabelData(
    @SerializedName("label")
    var label: Label,
    @SerializedName("contributorAvatars")
    var contributorAvatars: List<String>

) : BaseModel()
