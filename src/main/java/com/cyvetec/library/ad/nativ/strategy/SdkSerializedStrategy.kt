/*
 * Loads native ads one ad unit at a time. load takes the unit at currentIndex, reuses a cached ad
 * or builds one, starts a timeout timer and hands the request to tryLoadNativeAd. The strategy
 * registers itself on the event callback, so results come back through onEvent and timeouts
 * through onEmitter. A failure or timeout advances currentIndex and calls load again. The first
 * success reports through sdkLoadEndCallback and onAdLoaded, and running past the last unit
 * reports failure with an empty list.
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
import com.cyvetec.library.base.utils.KKTimer
import com.cyvetec.library.base.utils.LogUtils

class SdkSerializedStrategy : BaseSdkLoadStrategy(), KKTimer.OnTimeEmitter {

    companion object {
        private const val TAG = "SdkSerializedStrategy"
    }

    // 当前ad索引
    private var currentIndex = 0
    // 通路配置信息
    lateinit var adLoadUnitModelList: List<AdLoadUnitModel>
    // 计时器
    private val timer = KKTimer()
    // 广告回调
    lateinit var event: NativeEventAdCallback
    // 当前ad
    private var currentAd: NativeAd? = null
    // 广告配置
    internal lateinit var options: NativeAdOptions
    // 缓存的ad列表
    lateinit var cacheNativeAds: ArrayMap<String, MutableSet<NativeAd>>

    override fun load(
        options: NativeAdOptions,
        adLoadUnitModel: List<AdLoadUnitModel>,
        cacheNativeAds: ArrayMap<String, MutableSet<NativeAd>>,
        event: NativeEventAdCallback
    ) {
        LogUtils.trace(TAG, "开始串型加载NativeSdk～, currentIndex: $currentIndex")
        // onLoadStart runs only while the chain is at its first unit, so the recursive calls for
        // later units skip it.
        if (currentIndex == 0) {
            onLoadStart(options)
        }
        // These are stored because onEvent and onEmitter get no arguments for them and must call
        // load again with the same inputs.
        this.options = options
        this.adLoadUnitModelList = adLoadUnitModel
        this.cacheNativeAds = cacheNativeAds
        this.event = event
        val size = adLoadUnitModel.size
        // End of the chain: every unit was tried or skipped, so the timer is stopped and a failed
        // load with an empty list is reported. An empty unit list ends here on the first call.
        if (currentIndex >= size) {
            timer.stop()
            reportShowFail(options)
            options.sdkLoadEndCallback?.onLoadEnd(false, mutableListOf())
            return
        }
        val loadUnitModel = adLoadUnitModel.getOrNull(currentIndex) ?: run {
            timer.stop()
            return
        }
        val adPosId = loadUnitModel.adPosId
        val nativeAds = cacheNativeAds[adPosId]
        // A cached ad under the same adPosId whose model unitId matches is reused. Otherwise the
        // factory builds one from the unit's platform id and ad type.
        val nativeAd =
            nativeAds?.find {
                loadUnitModel.unitId() == it.model.unitId
            } ?: NativeAdFactory.createNativeAd(
                loadUnitModel.platformId(),
                getAdType(options, loadUnitModel)
            )
        // A unit with no ad or with an invalid unit id is skipped by moving to the next index and
        // recursing.
        if (nativeAd == null || !loadUnitModel.isValidUnitId()) {
            LogUtils.d(TAG, "can find nativeAd with UnitId: ${loadUnitModel.unitId()}")
            currentIndex += 1
            load(options, adLoadUnitModel, cacheNativeAds, event)
            return
        }

        // An ad whose isReady() is true is treated as still busy with an earlier request, so it is
        // skipped in the same way.
        if (nativeAd.isReady()) {
            LogUtils.d(
                TAG,
                "当前nativeAd: $nativeAd,正在加载数据中，不再进行加载～"
            )
            currentIndex += 1
            load(options, adLoadUnitModel, cacheNativeAds, event)
            return
        }
        val adTemp = if (nativeAds == null) {
            mutableSetOf()
        } else {
            nativeAds
        }
        // A non-positive timeout falls back to 5000 ms, so 0 and -1 both give 5000.
        val loadingTimeout = loadUnitModel.loadingTimeout().let {
            if (it <= 0) {
                5000L
            } else it
        }
        LogUtils.d(TAG, "当前加载的超时时间为：$loadingTimeout")
        currentAd = nativeAd
        // The ad is put into the cache set for its adPosId before loading, and the set is created
        // if absent, so a later pass can find it by unit id.
        adTemp.add(nativeAd)
        cacheNativeAds[adPosId] = adTemp
        // Stopping first discards the previous unit's timer. The new timer fires once on the main
        // thread after loadingTimeout, because the period is 0.
        timer.stop()
        timer
            .runOnMain()
            .setDelayAndPeriod(loadingTimeout.toLong(), 0)
            .setEmitter(this)
            .start()
        // This registration routes the ad's load events into onEvent.
        event.setEventCallBack(this)
        tryLoadNativeAd(
            nativeAd,
            options,
            NativeAdModel(options, loadUnitModel),
            loadUnitModel,
            event,
            0
        )
    }

    override fun onEvent(event: NativeEventAdCallback.AdEvent) {
        when (event.type) {
            // Type 2 is handled as a load failure. Events from an ad already exposed by
            // onEmitter's timeout are ignored, so a late failure does not advance the chain a
            // second time.
            2 -> {
                // 加载出错，加载下一个
                if (event.nativeAd?.isExposed() == false) {
                    LogUtils.trace(TAG, "串型请求接口失败～, 进行下一个")
                    timer.stop()
                    currentIndex += 1
                    load(
                        options,
                        adLoadUnitModelList,
                        cacheNativeAds,
                        this.event
                    )
                }
            }
            // Type 1 is handled as success, and a late success from a timed-out, exposed ad is
            // dropped. The result is read from args under "nativeAdResult" and reported as a
            // one-element list.
            1 -> {
                if (event.nativeAd?.isExposed() == true) return
                timer.stop()
                LogUtils.trace(TAG, "串型请求接口返回，回调～")
                val nativeAdResult =
                    event.args?.get("nativeAdResult") as NativeAdResult
                options.sdkLoadEndCallback?.onLoadEnd(
                    true,
                    mutableListOf(nativeAdResult)
                )
                onAdLoaded(options, nativeAdResult)
            }
            else -> {
            }
        }
    }

    /**
     * Called by the timer after loadingTimeout. If the current ad still reports isReady() true, it
     * is exposed so onEvent ignores its later events, and the next unit is loaded; otherwise an
     * event already stopped the chain and nothing happens.
     */
    override fun onEmitter() {
        // 第二超时时间返回，是否加载出广告数据，没有再进行下一个加载
        val isReady = currentAd?.isReady()
        if (isReady == true) {
            timer.stop()
            currentAd?.expose()
            currentIndex += 1
            LogUtils.trace(TAG, "第二超时时间返回，还在加载中， 开始下一个加载: $currentIndex～")
            load(
                options,
                adLoadUnitModelList,
                cacheNativeAds,
                event
            )
        } else {
            LogUtils.trace(TAG, "已经返回")
        }
    }
}
