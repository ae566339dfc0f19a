/*
 * Bundles benefit banners, their background picture and texts, and optional retain dialog entries
 * into one BaseModel response.
 */
package com.cyvetec.pay.comic.model

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.net.model.BaseModel

class VipBenifitsBannerResponse(
    @SerializedName("list")
    var benefitBanner: List<BenefitBanner>? = null,
    @SerializedName("pic")
    var bannerBgPic: String? = null,
    @SerializedName("title")
    var topicText: String? = null,
    @SerializedName("charge_benefit_text")
    var benefitTitle: String? = null,

    @SerializedName("has_retain")
    var hasRetain: Boolean? = false,

    @SerializedName("retain")
    var retainList:List<RechargeTopicRetainRes>? = null
):BaseModel()
