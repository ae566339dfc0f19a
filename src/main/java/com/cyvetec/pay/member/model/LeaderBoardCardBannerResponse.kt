/*
 * Wraps the leaderboard reply, holding the list of cards read from "charts" and the banner id,
 * which stays 0 when the JSON omits it.
 */
package com.cyvetec.pay.member.model

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.net.model.BaseModel

data class LeaderBoardCardBannerResponse(

    /**
     * 榜单卡片List
     */
    @SerializedName("charts")
    val cardList: ArrayList<LeaderBoardCardBanner>? = null,

    /**
     * 榜单卡片Banner主ID
     */
    @SerializedName("banner_id")
    val bannerId: Long = 0
) : BaseModel()
