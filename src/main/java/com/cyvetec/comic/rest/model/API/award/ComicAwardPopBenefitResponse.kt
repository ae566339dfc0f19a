/*
 * Gson reads a comic award pop-up benefit into comic count, activation day and welfare type, each
 * 0 when its key is absent.
 */
package com.cyvetec.comic.rest.model.API.award

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.net.model.BaseModel

data class ComicAwardPopBenefitResponse(
    @SerializedName("comic_count")
    val comicCount: Int = 0,
    @SerializedName("activate_day")
    val activateDay: Int = 0,
    @SerializedName("welfare_type")
    val welfareType: Int = 0

):BaseModel()
