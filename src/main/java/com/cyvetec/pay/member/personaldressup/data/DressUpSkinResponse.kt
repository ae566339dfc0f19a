/*
 * Gson model of a skin response, shaped like the nameplate response but holding skins and custom
 * skin groups, plus a top-level action target; any key absent from the JSON leaves its field null.
 */
package com.cyvetec.pay.member.personaldressup.data

import com.google.gson.annotations.SerializedName
import com.cyvetec.skin.data.Skin

data class DressUpSkinResponse(
    @SerializedName("banners")
    var banners: ArrayList<Banner>? = null,
    @SerializedName("action_target")
    var actionTarget: BannerActionTarget? = null,
    @SerializedName("recommend_info")
    var recommendInfo: RecommendInfo? = null,
    @SerializedName("my_skins")
    var mySkins: ArrayList<Skin>? = null,   // 我的
    @SerializedName("custom_models")
    var customModels: ArrayList<SkinCustomModel>? = null
)
