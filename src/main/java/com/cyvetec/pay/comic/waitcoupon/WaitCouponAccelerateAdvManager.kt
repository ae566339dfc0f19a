/*
 * Both calls build RewardVideoParams for the same ad position id taken from AdRequest.AdPos.ad_28.
 * showRewardVideoAd only preloads through RewardVideoAdProvider, and isRewardVideoAvailable asks
 * whether that ad is ready.
 */
package com.cyvetec.pay.comic.waitcoupon

import com.cyvetec.ad.net.AdRequest
import com.cyvetec.library.ad.model.RewardVideoParams
import com.cyvetec.library.ad.rewardvideo.RewardVideoAdProvider

object WaitCouponAccelerateAdvManager {

    val adPosId: String
        get() = AdRequest.AdPos.ad_28.id

    @JvmStatic
    fun showRewardVideoAd() {
        RewardVideoAdProvider.preload(RewardVideoParams(null, adPosId))
    }

    @JvmStatic
    fun isRewardVideoAvailable(): Boolean {
        return RewardVideoAdProvider.isReady(RewardVideoParams(null, adPosId))
    }
}
