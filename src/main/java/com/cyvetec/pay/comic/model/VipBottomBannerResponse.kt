/*
 * Wraps the bottom banner list in a BaseModel response. The list has no default.
 */
package com.cyvetec.pay.comic.model

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.net.model.BaseModel

class VipBottomBannerResponse(
    @SerializedName("banner_list")
    var bannerBottomList: List<Banner>
)
:BaseModel()
