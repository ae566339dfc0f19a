/*
 * Feed ad controller for home tabs that decides for each container whether its ad can show and
 * swaps in SDK-loaded native results. canShowContainer holds dynamic-window ads (adPosType 7)
 * until the image preload started in onAdModelAdded succeeds. Other containers go through
 * tryStartLoad, which may call replaceAdBySdk. showAd either shows at once or first asks the
 * callback to delete ads, then shifts preCountMap down by the deleted count before showing.
 * replacedAdCount and loadedAdId are state shared across these calls.
 */
package com.cyvetec.ad.controller.biz

import com.cyvetec.ad.AdHelper
import com.cyvetec.ad.AdPreloadManager
import com.cyvetec.ad.controller.AdAllDelCallBack
import com.cyvetec.ad.controller.biz.feed.FeedAdDataContainer
import com.cyvetec.ad.model.param.AdFeedParam
import com.cyvetec.ad.track.AdTracker
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.library.ad.model.AdModel
import com.cyvetec.library.ad.model.AdPosMetaModel
import com.cyvetec.library.ad.model.NativeAdResult
import com.cyvetec.library.ad.nativ.UnitModelType
import com.cyvetec.library.base.utils.LogUtils
import com.cyvetec.library.businessbase.util.LogUtil
import com.cyvetec.library.common.cloudconfig.ICloudConfigService
import com.cyvetec.library.image.callback.FetchDiskCallback
import java.net.SocketTimeoutException
import java.util.Collections

abstract class AbsHomeTabAdController : FeedAdController() {
    /**
     * Counts SDK replacements; raised by replaceAdBySdk and overwritten by setReplacedAdCount.
     */
    private var replacedAdCount: Int = 0
    /**
     * Holds the ad position id whose delete request is in flight; null when none is pending.
     */
    private var loadedAdId: String? = null
    private val backPageSwitchKey = "feedBackPageRequestAdSwitch"
    private val cleanAdDataSwitchKey = "feedAdsCleanCachedDataSwitch"
    /**
     * Both switches are read from cloud config once, on first access, with 0 as the default value.
     */
    private val cleanAdData by lazy { ARouter.getInstance().navigation(ICloudConfigService::class.java).getInt(cleanAdDataSwitchKey, 0) }
    private val backPageRequestAdSwitch by lazy { ARouter.getInstance().navigation(ICloudConfigService::class.java).getInt(backPageSwitchKey, 0) }

    protected fun setReplacedAdCount(count : Int) {
        replacedAdCount = count
    }

    protected fun notifyVipChanged(): Int {
        return replacedAdCount
    }

    override fun canShowContainer(feedAdDataContainer: FeedAdDataContainer, adParam: AdFeedParam): Boolean {
        // 7 为动态窗口类型，资源加载完成后才可展示
        if (feedAdDataContainer.adModel?.adPosType == 7) {
            // Dynamic window ads skip the SDK replacement check entirely and show only once
            // onAdModelAdded has marked the image ready.
            return feedAdDataContainer.adModel!!.isResourceReady

        }
        return tryStartLoad(feedAdDataContainer, adParam)
    }

    /**
     * Returns false when the SDK result was applied, and true when it was not because result is
     * null or isReadyToShow refused. Applying it stores the result under the container's adPosId,
     * marks the container position as SDK and notifies a one-item replacement list.
     */
    open fun replaceAdBySdk(result: NativeAdResult?,
                               feedAdDataContainer: FeedAdDataContainer, adParam: AdFeedParam): Boolean {
        result ?: return true
        if (isReadyToShow(feedAdDataContainer, adParam)) {
            if (LogUtils.enabled) {
                LogUtils.trace("KK-AD-FeedAdController",
                    """replaceAd by SDK .insertIndex=  ${feedAdDataContainer.position};adPlatformId=${result.adSubType};adPosId=${result.imageUrl};unitId=${result.title}""")
            }
            replacedAdCount++
            result.let {
                putNativeResult(feedAdDataContainer.adPosId, it)
                putAdShowType(feedAdDataContainer.position, UnitModelType.SDK)
                notifyAdReplaced(Collections.singletonList(createAdFeedModel(it, feedAdDataContainer.adPosMeta)))
            }
            return false
        }
        return true
    }

    private fun tryStartLoad(container: FeedAdDataContainer, param: AdFeedParam): Boolean {
        // bannerIndex wins; 0 or null falls back to the meta placeOrder, e.g. bannerIndex null and
        // placeOrder 4 give slot 4, and both missing give 0.
        var targetIndex: Int = container.adModel?.bannerIndex ?: 0
        if (targetIndex == 0) {
            targetIndex = container.adPosMeta?.placeOrder ?: 0
        }
        val adPosMeta: AdPosMetaModel? = container.adPosMeta
        when (getAdShowType(targetIndex)) {
            UnitModelType.ADV -> {
                val result = adPosMeta?.adPosId?.let { container.adLoaderManager.getNativeAdResult(it) }
                val unitType = result?.nativeAdModel?.adLoadUnitModel?.unitModelType
                // A slot is replaced only when it is shown as ADV and its loaded result is
                // SDK-typed; on this path the container then does not show, whatever
                // replaceAdBySdk returns.
                if (unitType == UnitModelType.SDK) {
                    replaceAdBySdk(result, container, param)
                    return false
                }
            }
            else -> {
                if (LogUtils.enabled) {
                }
            }
        }
        // Any other slot type, or an ADV slot without an SDK result, may show.
        return true
    }

    override  fun showAd(feedAdDataContainer: FeedAdDataContainer, adParam: AdFeedParam) {
        // loadedAdId guards against a second delete request for the same position while the first
        // is still waiting for onDeleted.
        if (loadedAdId == null && getLoadResult(getAdPosId()) == null) {
            loadedAdId = getAdPosId()
            LogUtils.trace("KK-AD-FeedAdController", "getLoadedAdModels is " + getLoadResult(getAdPosId()) + " insertPos=" + feedAdDataContainer.position + " .")
            getCallback()?.onAdDeleteResult(false, object: AdAllDelCallBack {
                override fun onDeleted(deleteCount: Int) {
                    loadedAdId = null
                    preCountMap.keys.forEach {
                        // Each stored count drops by deleteCount and is clamped at 0, e.g. {a=5,
                        // b=2} with deleteCount 3 becomes {a=2, b=0}.
                        val size = (preCountMap[it] ?: 0) - deleteCount
                        preCountMap[it] = if (size >= 0) size else 0

                        LogUtil.logTagged("KK-AD-FeedAdController", "update index.. 更新原始index： $it- ${preCountMap[it]}")
                    }
                    // Shown only after the counts are shifted, so the container is placed against
                    // the updated values.
                    showContainerAd(feedAdDataContainer, adParam)
                    LogUtils.trace("KK-AD-FeedAdController", "try show....... ${feedAdDataContainer.position}")
                }
            })
        } else {
            // With the same position id as the pending request, the show waits for onDeleted
            // instead of running twice.
            if (getAdPosId() == loadedAdId) {
                LogUtils.trace("KK-AD-FeedAdController", "getLoadedId() : ${getAdPosId()}, showResultCallback: $loadedAdId")
                return
            }
            LogUtils.trace("KK-AD-FeedAdController", "getLoadedAdModels not null   insertPos=" + feedAdDataContainer.position)
            showContainerAd(feedAdDataContainer, adParam)
        }
    }

    override fun onAdModelAdded(adModel: AdModel) {
        // Only dynamic-window ads are preloaded; a model without an image URL never gets
        // isResourceReady set here, so canShowContainer keeps rejecting it.
        if (adModel.adPosType == 7) {
            val url = AdHelper.getImageUrl(adModel) ?: return
            if (LogUtils.enabled) {
                LogUtils.trace("KK-AD-FeedAdController","find dynamic window type start to load,url=$url")
            }
            AdPreloadManager.preloadImage(url, object : FetchDiskCallback {
                override fun onSuccess() {
                    if (LogUtils.enabled) {
                        LogUtils.trace("KK-AD-FeedAdController","dynamic window image load success ad.id=${adModel.id}")
                    }
                    adModel.isResourceReady = true
                }

                override fun onFailure(e: Throwable) {
                    if (LogUtils.enabled) {
                        LogUtils.warn("KK-AD-FeedAdController",e,"dynamic window image onFailure ad.id=${adModel.id}")
                    }
                    // Timeouts and other failures are reported to AdTracker with distinct failure
                    // codes; isResourceReady is not set on either path.
                    if (e is SocketTimeoutException) {
                        AdTracker.onShowFail(adModel.adPosId, 4, adModel.adPassback)
                    } else {
                        AdTracker.onShowFail(adModel.adPosId, 6, adModel.adPassback)
                    }
                }
            })
        }
    }
}
