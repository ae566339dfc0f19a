package com.cyvetec.pay.comic.model

/**
 *
 * Vip会员充值页Banner：VipBannerResponse、VipBenifitsBannerResponse;
 *
 */
class VipRechargeAllBanner(
    val banner: VipBannerResponse?,
    val benefitsBanner: VipBenifitsBannerResponse?) {
}
