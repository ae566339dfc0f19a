/*
 * Gson model pairing a mutable list of CommonInfo medal entries, keyed "list", with nullable
 * instructions text.
 */
package com.cyvetec.comic.rest.model.API.topicnew.medal

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.net.model.BaseModel

data class MedalResponse(
        @SerializedName(value="list")
        var medalList: MutableList<CommonInfo>,
        @SerializedName(value = "medal_instructions")
        var medalInstructions:String?
) : BaseModel()
