package com.cyvetec.pay.comic.layer.retain.model

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.net.model.BaseModel

/**
 * 漫画页弹层挽留落地页方案ComicAssignDetainment
 *
 */
data class ComicAssignDetainment(
    @SerializedName("kkb") val kkb: Int = 0,
) : BaseModel()
