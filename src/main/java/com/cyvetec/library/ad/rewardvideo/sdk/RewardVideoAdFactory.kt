package com.cyvetec.library.ad.rewardvideo.sdk

import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.library.ad.IAdPlatform
import com.cyvetec.library.ad.rewardvideo.RewardVideoAd

object RewardVideoAdFactory {
    // Looks up the ad platform registered under the given id
    @JvmStatic
    fun getAd(platformId: Int): RewardVideoAd? {
        // Returns null when no platform is registered under this id.
        val service = ARouter.getInstance().navigation("ad_platform", platformId.toString()) as IAdPlatform?
        return service?.createRewardVideoAd()
    }
}
