package com.cyvetec.pay.comic.gamecard.model

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.net.model.BaseModel

/**
 * Des: 漫画掉落卡片
 */
data class ComicDropCard(
    @SerializedName("dropCardList")
    val dropCardList: ArrayList<ComicDropCardInfo>? = null,
    @SerializedName("host")
    val host: String? = null
): BaseModel()
