package com.cyvetec.pay.comic.layer.coupon.model

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.net.model.BaseModel

/**
 * 漫画底部召回弹窗banner数据response
 */
data class ComicBottomCouponResponse(
        @SerializedName("comic_bottom_list") val comicBottomList: List<ComicBottomCoupon>? = null
) : BaseModel()
