/*
 * Pairs the top-banner response with the benefits-banner response into one VipRechargeAllBanner,
 * serving as the zip function that joins the two banner requests.
 */
package com.cyvetec.pay.member.present

import com.cyvetec.pay.comic.model.VipBannerResponse
import com.cyvetec.pay.comic.model.VipBenifitsBannerResponse
import com.cyvetec.pay.comic.model.VipRechargeAllBanner
import io.reactivex.functions.BiFunction

internal class BenefitsBannerCombiner : BiFunction<VipBannerResponse, VipBenifitsBannerResponse, VipRechargeAllBanner> {

    override fun apply(vipBannerResponse: VipBannerResponse, vipBenifitsBannerResponse: VipBenifitsBannerResponse): VipRechargeAllBanner {
        return VipRechargeAllBanner(vipBannerResponse, vipBenifitsBannerResponse)
    }
}
