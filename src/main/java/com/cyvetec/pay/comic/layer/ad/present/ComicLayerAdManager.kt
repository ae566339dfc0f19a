/*
 * Decides whether a rewarded video can be offered on the comic pay layer and keeps ad slots warm.
 * A per-topic flag, set by setTopicAdReady, is combined in canShowAd with the SDK's readiness for
 * the slot that getAdPosId picks. Setting a topic ready and preloading with no data both preload
 * all three slots. State is held in this process-wide object, so every caller shares it.
 */
package com.cyvetec.pay.comic.layer.ad.present

import com.cyvetec.ad.net.AdRequest
import com.cyvetec.library.ad.model.RewardVideoParams
import com.cyvetec.library.ad.rewardvideo.RewardVideoAdProvider
import com.cyvetec.library.businessbase.util.LogUtil
import com.cyvetec.pay.comic.layer.base.model.LayerData

private const val TAG = "ComicLayerAdManager"

object ComicLayerAdManager {
    /**
     * The key is nullable so a lookup with a null comic id simply misses and reads as not ready.
     */
    private val topicAdStates = mutableMapOf<Long?, Boolean>()


    /**
     * A true state also starts preloading every slot; a false state only records the flag, so
     * earlier preloads stay in place.
     */
    fun setTopicAdReady(topicId: Long,state:Boolean) {
        if (state) {
            topicAdStates[topicId] = true
            LogUtil.d(TAG, "topicId : $topicId。此专题在广告池子中，尝试预加载广告")
            preloadAllAds()
        } else {
            LogUtil.d(TAG, "topicId : $topicId。此专题不在广告池子中，不能看广告")
            topicAdStates[topicId] = false
        }
    }

    //判断当前广告 sdk 已准备好
    fun canShowAd(data: LayerData?) = isRewardVideoAvailable(data) && isTopicAdReady(data?.comicId)

    /**
     * Any topic never set, or a null id, counts as not ready.
     */
    fun isTopicAdReady(topicId: Long?) = topicAdStates[topicId] ?: false

    @JvmStatic
    fun isRewardVideoAvailable(data: LayerData? = null) =
        RewardVideoAdProvider.isReady(RewardVideoParams(null, getAdPosId(data)))


    /**
     * For example, payPopupType 2 gives ad_27, 7 gives ad_26, and null data or any other type
     * falls back to ad_13.
     */
    fun getAdPosId(data: LayerData?): String = when (data?.payPopupType) {
        2 -> AdRequest.AdPos.ad_27.id
        7 -> AdRequest.AdPos.ad_26.id
        else -> AdRequest.AdPos.ad_13.id
    }


    // 预加载所有广告
    fun preloadAllAds() {
        RewardVideoAdProvider.preload(RewardVideoParams(null, AdRequest.AdPos.ad_13.id))
        RewardVideoAdProvider.preload(RewardVideoParams(null, AdRequest.AdPos.ad_26.id))
        RewardVideoAdProvider.preload(RewardVideoParams(null, AdRequest.AdPos.ad_27.id))
    }

    /**
     * With null data the slot can't be chosen, so all three are preloaded instead.
     */
    fun preloadAd(data: LayerData?) {
        if (data == null) {
            preloadAllAds()
            return
        }

        RewardVideoAdProvider.preload(RewardVideoParams(null, getAdPosId(data)))
    }


}
