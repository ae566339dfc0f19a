/*
 * Turns an ad show response and an ad list into one composite model for the subclass's ad
 * position. A common ad whose position matches the position's name or real id forms the base. If
 * the user is logged in and the response carries SDK metadata, an incentive entry matching the
 * position's id or real id is added. That entry becomes the model when no common ad exists, and
 * otherwise it switches the common model to the SDK source. In both cases its reward video is
 * preloaded.
 */
package com.cyvetec.ad.controller.biz.floatad

import com.cyvetec.ad.model.AdCompositeModel
import com.cyvetec.ad.model.AdShowResponse
import com.cyvetec.ad.net.AdRequest
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.library.account.api.IKKAccountDataProvider
import com.cyvetec.library.ad.model.AdModel
import com.cyvetec.library.ad.model.AdPosMetaModel
import com.cyvetec.library.ad.model.RewardVideoParams
import com.cyvetec.library.ad.rewardvideo.RewardVideoAdProvider
import com.cyvetec.library.base.utils.LogUtils

abstract class BaseFloatAdDataMakerImpl {
    /**
     * Lazy, so createAdPos runs at most once, on the first getAdPos call.
     */
    private val adPos: Lazy<AdRequest.AdPos?> = lazy { createAdPos() }

    abstract fun createAdPos(): AdRequest.AdPos?

    fun buildCompositeModel(adResponse: AdShowResponse,
                            adList: List<AdModel?>): AdCompositeModel? {
        // Without an ad position the result is null.
        getAdPos()?.let {
            val commonAd: AdModel? = adList.find {
                it?.adPosId == getAdPos()?.name
                        || it?.adPosId == getAdPos()?.realId
            }
            var compositeAdModel = commonAd?.let{
                AdCompositeModel(it)
            }

            val provider = ARouter.getInstance().navigation(IKKAccountDataProvider::class.java)
            // If there is no account provider or the user is not logged in, only the common model
            // is returned, and that may be null.
            if (provider?.isLoggedIn() != true) {
                LogUtils.trace("InfiniteFloatAdController", "没有登录，不显示激励视频")
                return compositeAdModel
            }
            if (adResponse.skdAdPosMetaList.isNullOrEmpty()) {
                LogUtils.trace("InfiniteFloatAdController", "没有下发对应的sdk列表， 不添加激励视频")
                return compositeAdModel
            }
            var sdkAdPosMetaModel = adResponse.skdAdPosMetaList?.find {
                (it.adPosId == getAdPos()?.id
                || it.adPosId == getAdPos()?.realId)
                    && it.programmatic?.isIncentive() == true
            }
            sdkAdPosMetaModel?.let {
                LogUtils.trace("InfiniteFloatAdController", "${getAdPos()?.id} 匹配到激励视频～")
                if (compositeAdModel == null) {
                    compositeAdModel = AdCompositeModel(it)
                } else {
                    // 1 = SDK ad
                    compositeAdModel?.sourceType = 1
                    compositeAdModel?.posMetaModel = it
                }
                preloadRewardVideo(it)
            }

            return compositeAdModel
        }
        return null
    }

    private fun preloadRewardVideo(model: AdPosMetaModel) {
        // The preload is keyed on the matched metadata's ad position id.
        val params = RewardVideoParams("comic_float_infinite", model.adPosId, null)
        LogUtils.trace("InfiniteFloatAdController", "${getAdPos()?.id} 预加载激励视频～")
        RewardVideoAdProvider.preload(params)
    }


    fun getAdPos(): AdRequest.AdPos? {
        return adPos.value
    }

    companion object {}
}
