package com.cyvetec.library.ad.nativ.sdk

import android.view.View
import com.cyvetec.library.ad.AdViewBinder
import com.cyvetec.library.ad.IAdPlatform
import com.cyvetec.library.ad.nativ.NativeAd
import com.cyvetec.library.ad.nativ.NativeViewCreateBuilder
import com.cyvetec.library.ad.nativ.model.AdType
import com.cyvetec.library.ad.nativ.view.INativeViewOperation
import com.cyvetec.library.ad.rewardvideo.RewardVideoAd

/**
 * 自投广告平台(platformId 20，见 AdModel.platformId)：广告由列表按 AdModel 绘制
 */
class AdvPlatform : IAdPlatform {

    /**
     * Must equal the platformId carried by ADV ad models.
     */
    override val platformId: String = "20"

    override val displayName: String = "adv"

    override fun createNativeAd(adType: AdType): NativeAd = AdvNativeLoader()

    /**
     * ADV ads are drawn by the list from AdModel, so there is no reward video, binder or view here
     * and binding does nothing.
     */
    override fun createRewardVideoAd(): RewardVideoAd? = null

    override fun createViewBinder(): AdViewBinder? = null

    override fun createView(builder: NativeViewCreateBuilder, operation: INativeViewOperation): View? = null

    override fun bindNativeView(builder: NativeViewCreateBuilder?, nativeAd: INativeViewOperation?) {}
}
