/*
 * Gson response whose "classifyDtos" array becomes the list of meme categories.
 */
package com.cyvetec.library.meme.model

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.net.model.BaseModel

class MemeDataResponse : BaseModel() {
    @SerializedName("classifyDtos")
    var classifyList: List<MemeClassify>? = null
}
