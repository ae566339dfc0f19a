/*
 * Loads native ads through a load strategy picked from the options and lets the strategy fill
 * nativeAdsByKey, where ads are grouped by context id. getAvailableAd hands out the lowest-order
 * ad that has a result and also records it in usedNativeAds, so onResume can resume it later.
 * getNativeAdResult only peeks and does not record anything. releaseAdsForKey, clearNativeAds and
 * destroy tear the ads down in different ways.
 */
package com.cyvetec.library.ad.nativ

import androidx.collection.ArrayMap
import com.cyvetec.library.ad.model.LoadStrategy
import com.cyvetec.library.ad.model.NativeAdOptions
import com.cyvetec.library.ad.model.NativeAdResult
import com.cyvetec.library.ad.nativ.strategy.SdkStrategyFactory
import com.cyvetec.library.base.utils.ErrorReporter
import com.cyvetec.library.base.utils.LogUtils

/**
 *
 * 原生广告加载器
 *
 */
class AdLoaderManager {
    // 按 contextId 保存加载的 NativeAd
    private val nativeAdsByKey = ArrayMap<String, MutableSet<NativeAd>>()

    // 已取出使用的 NativeAd
    private val usedNativeAds: MutableSet<NativeAd> = LinkedHashSet()

    // 最近一次加载到的广告的广告位 id
    var imageUrl: String? = null
        private set

    companion object {
        fun create(): AdLoaderManager {
            return AdLoaderManager()
        }
    }

    /**
     * Any Exception thrown while loading goes to ErrorReporter and is not rethrown to the caller.
     */
    fun loadAd(options: NativeAdOptions) {
        try {
            doLoad(options)
        } catch (e: Exception) {
            ErrorReporter.getInstance().handle(e)
        }
    }

    private fun doLoad(options: NativeAdOptions) {
        val configModelList = options.adUnitModels
        val callback = NativeEventAdCallback(options.adCallback, options.adPosMetaModel)
        // A null or empty list runs destroy, which also resets the ads already handed out, before
        // returning.
        if (configModelList.isNullOrEmpty()) {
            destroy()
            LogUtils.errorFormat("NativeAdManager", "sdkConfigModelList为空，不进行加载， destroy")
            return
        }
        // Order is 1-based list position, so a list of three models gets orders 1, 2 and 3. Later
        // lookups pick the smallest order, which makes list position the priority.
        configModelList.forEachIndexed { index, nativeSDKConfigModel -> nativeSDKConfigModel.order = index + 1 }
        // 根据配置获取加载策略
        var strategy = SdkStrategyFactory.createStrategy(options.loadStrategy)
        // If the factory has no strategy for the requested type, it falls back to Concurrent. If
        // that is also null, the safe call below skips loading without any error.
        if (strategy == null) {
            LogUtils.errorFormat("NativeAdManager", "没找到对应的加载策略, 使用默认加载策略：并发加载")
            strategy = SdkStrategyFactory.createStrategy(LoadStrategy.Concurrent)
        }
        LogUtils.trace("NativeAdManager", "$this 开始利用 $strategy 进行加载～ ")
        strategy?.load(options, configModelList, nativeAdsByKey, callback)
    }

    /**
     *
     * 获取可用的广告
     */
    fun getAvailableAd(contextId: String?): NativeAdResult? {
        // Ads whose result is still null are skipped. For example, with order 1 pending and order
        // 2 loaded, the order-2 ad is returned. The ad stays in nativeAdsByKey, so repeated calls
        // return the same ad, and the set ignores the repeated add.
        val ad = nativeAdsByKey[contextId]?.filter { it.getResult() != null }?.minByOrNull { it.getModel().order }
        if (ad != null) {
            usedNativeAds.add(ad)
            LogUtils.trace("NativeAdManager", "$this current usedNativeAds size : ${usedNativeAds.size}")
            return ad.getResult()
        }
        return null
    }


    /**
     * 取某个广告位已加载好的广告结果(order 最小者)，不标记为已使用
     */
    fun getNativeAdResult(adPosId: String): NativeAdResult? {
        // Searches every context id for a matching adPosId. The ad is not added to usedNativeAds,
        // so onResume will not resume it.
        return nativeAdsByKey.values.flatten()
            .filter { it.getModel().adPosId == adPosId && it.getResult() != null }
            .minByOrNull { it.getModel().order }
            ?.getResult()
    }

    fun updateImageUrl(url: String) {
        imageUrl = url
    }

    /**
     * 播放广告
     * 在 resume 生命周期调用
     */
    fun onResume() {
        LogUtils.trace("NativeAdManager", "$this usedNativeSize when resume : ${usedNativeAds.size}")
        for (ad in usedNativeAds) {
            ad.resume()
        }
    }

    /**
     * 释放某个contextId数据
     */
    fun releaseAdsForKey(contextId: String?) {
        contextId ?: return
        // Removed ads are reset with init() but stay in usedNativeAds, so an ad already handed out
        // is still resumed by onResume.
        nativeAdsByKey.remove(contextId)?.forEach { ad -> ad.init() }
    }

    /**
     * 清空全部内容
     */
    fun clearNativeAds() {
        // Unlike destroy, this only drops references: it calls no init() and leaves usedNativeAds
        // as it is.
        nativeAdsByKey.clear()
    }

    /**
     * 释放全部操作
     */
    fun destroy() {
        // An ad held both here and in usedNativeAds receives init() twice.
        for (nativeAds in nativeAdsByKey.values) {
            nativeAds.forEach { ad -> ad.init() }
        }
        nativeAdsByKey.clear()
        for (ad in usedNativeAds) {
            ad.init()
        }
        usedNativeAds.clear()
    }

    /**
     * 通知广告调用 pause()
     */
    fun notifyAdsForKey(contextId: String?) {
        // Pauses only the ads stored under this contextId, whereas onResume acts on the used ads
        // across all keys.
        contextId ?: return
        val it = nativeAdsByKey[contextId]?.iterator() ?: return
        while (it.hasNext()) {
            it.next().pause()
        }
    }

}
