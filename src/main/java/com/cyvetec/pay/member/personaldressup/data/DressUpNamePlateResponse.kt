/*
 * Gson model of a nameplate response that groups banners, one recommendation block, the user's own
 * nameplates and titled custom nameplate groups, each staying null when its key is absent.
 */
package com.cyvetec.pay.member.personaldressup.data

import com.google.gson.annotations.SerializedName

data class DressUpNamePlateResponse(
    @SerializedName("banners")
    var banners: ArrayList<Banner>? = null,
    @SerializedName("recommend_info")
    var recommendInfo: RecommendInfo? = null,
    @SerializedName("my_nameplates")
    var myNameplates: ArrayList<NamePlate>? = null, // 我的
    @SerializedName("custom_models")
    var customModels: ArrayList<NamePlateCustomModel>? = null
)
