package com.cyvetec.pay.comic.model

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.net.model.BaseModel

/**
 * Whether the member center shows its red point for unclaimed task awards.
 */
data class MemberRedPointResponse(
    @SerializedName("red_point")
    val redPoint: Boolean = false
) : BaseModel()
