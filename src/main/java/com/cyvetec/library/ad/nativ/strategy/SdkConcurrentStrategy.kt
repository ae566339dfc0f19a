/*
 * Loads all units of one request in parallel and ends the load once every started unit has
 * finished. For each unit it reuses a cached ad with the same unit id or creates one through
 * NativeAdFactory, then starts it with tryLoadNativeAd. Success and failure events arrive through
 * onEvent; success results are collected by unit id, and each event counts one completion in
 * tryFinish. When the completions match the submissions, it reports either the results or a
 * failure.
 */
package com.cyvetec.library.ad.nativ.strategy

import androidx.collection.ArrayMap
import com.cyvetec.library.ad.model.NativeAdOptions
import com.cyvetec.library.ad.model.NativeAdResult
import com.cyvetec.library.ad.nativ.AdLoadUnitModel
import com.cyvetec.library.ad.nativ.NativeAd
import com.cyvetec.library.ad.nativ.NativeEventAdCallback
import com.cyvetec.library.ad.nativ.model.NativeAdModel
import com.cyvetec.library.ad.nativ.sdk.NativeAdFactory
import com.cyvetec.library.base.utils.LogUtils
import java.util.concurrent.ConcurrentHashMap

/**
 * sdk加载策略
 *
 */
class SdkConcurrentStrategy : BaseSdkLoadStrategy() {
    /**
     * Results are keyed by unit id, so a second result for the same unit id replaces the first.
     */
    private val nativeResultMap = ConcurrentHashMap<String, NativeAdResult>()

    lateinit var sdkConfigModelList:List<AdLoadUnitModel>
    /**
     * The load ends when completedCount equals submittedCount. This holds only if each submitted
     * unit ends with exactly one type-1 or type-2 event.
     */
    private var submittedCount = 0
    @Volatile
    private var completedCount = 0
    lateinit var option: NativeAdOptions
    lateinit var nativeEventCallback: NativeEventAdCallback

    override fun load(options: NativeAdOptions, unitModelList: List<AdLoadUnitModel>, cacheNativeAds: ArrayMap<String, MutableSet<NativeAd>>, event: NativeEventAdCallback) {
        LogUtils.trace(TAG, "开始并行加载NativeSdk～")
        onLoadStart(options)
        this.sdkConfigModelList = unitModelList
        event.setEventCallBack(this)
        this.nativeEventCallback = event
       this.option = options
        // One extra pending count is held while units are submitted, so a unit that completes
        // during submission cannot end the load before all units are counted.
        synchronized(this@SdkConcurrentStrategy) {
            submittedCount++
        }
        var anySubmitted = false
        for (unitModel_ in sdkConfigModelList) {
            val unitModel = unitModel_
            val adPosId = unitModel.adPosId
            // A cached ad is reused only when its model's unit id equals this unit's id; otherwise
            // a new ad is created even when the position already has a set.
            val adCacheNativeAdSet = cacheNativeAds[adPosId]
            var currentNativeAd: NativeAd? = null
            if (adCacheNativeAdSet != null) {
                for (ad in adCacheNativeAdSet) {
                    if (unitModel.unitId()==ad.model.unitId) {
                        currentNativeAd = ad
                        break
                    }
                }
                if (currentNativeAd == null) {
                    currentNativeAd = NativeAdFactory.createNativeAd(unitModel.platformId(), getAdType(options, unitModel))
                }
            } else {
                currentNativeAd = NativeAdFactory.createNativeAd(unitModel.platformId(), getAdType(options, unitModel))
            }
            // Units with no ad or an invalid unit id are logged and skipped, and are not counted,
            // so they never hold up the end of the load.
            if (currentNativeAd == null || !unitModel.isValidUnitId) {
                LogUtils.errorFormat(TAG, "can find nativeAd with UnitId: " + unitModel.unitId())
                continue
            }
            // An ad that is already loading is not started again and is not counted.
            if (!currentNativeAd.isLoading) {
                synchronized(this@SdkConcurrentStrategy) {
                    submittedCount++
                }
                anySubmitted = true
                var addAdSet = adCacheNativeAdSet
                if (addAdSet == null) {
                    addAdSet = LinkedHashSet()
                }
                // A new ad joins the position's set, or a new ordered set, and the set is stored
                // back so later loads can reuse it.
                addAdSet.add(currentNativeAd)
                cacheNativeAds[adPosId] = addAdSet
                LogUtils.trace(TAG, "添加nativeAd到cacheNativeAds中～$adPosId-----${addAdSet}, ${cacheNativeAds.size}")
                val nativeAd = NativeAdModel(options, unitModel)
                tryLoadNativeAd(currentNativeAd, options, nativeAd, unitModel, event, 0)
            } else {
                LogUtils.errorFormat(TAG, "当前nativeAd: $currentNativeAd,正在加载数据中，不再进行加载～")
            }
        }
        // The closing tryFinish takes the place of the extra pending count. For example, with two
        // units: submitted is 3, two unit completions make 2, and this call makes 3. If nothing
        // was submitted, the extra count is removed instead and no end callback is sent.
        if (anySubmitted) {
            tryFinish()
        } else {
            synchronized(this@SdkConcurrentStrategy) {
                submittedCount--
            }
        }
    }

    override fun onEvent(event: NativeEventAdCallback.AdEvent) {
        when (event.type) {
            // 事件类型1: 加载成功
            1 -> {
                val nativeAdResult = getNativeAdResult(event)
                // Reads the result from the event's extras; when they hold none, an empty result
                // is stored under its model's unit id.
                nativeResultMap[nativeAdResult.nativeAdModel.unitId] = nativeAdResult
                tryFinish()
            }
            // 事件类型2: 加载失败
            2 -> tryFinish()
        }
    }

    private fun tryFinish() {
        synchronized(this@SdkConcurrentStrategy) {
             ++completedCount
            // Runs once the counts are equal. With at least one result, it gives onLoadResults and
            // onLoadEnd(true) a list of all results. With none, it reports SHOW_FAIL and sends
            // onLoadEnd(false) with an empty list.
            if (completedCount == submittedCount) {
                if (!nativeResultMap.isEmpty()) {
                    onLoadResults(option,nativeResultMap.values.toList())
                    option.sdkLoadEndCallback?.onLoadEnd(true,nativeResultMap.values.toList())
                } else {
                    reportShowFail(option)
                    option.sdkLoadEndCallback?.onLoadEnd(false, arrayListOf())
                }

            }
        }
    }

    companion object {
        private const val TAG = "SdkConcurrentStrategy"
    }
}
