/*
 * VIP gift and banner lists, defaulting to null, plus a subtitle without default.
 */
package com.cyvetec.comic.rest.model

import com.cyvetec.pay.comic.model.VipBannerModel

data class VipGiftData(
    val commonVipGiftList: List<UserVipGiftInfo>? = null,
    val bannerList: List<VipBannerModel>? = null,
    val subTitle: String?
)
