/*
 * Defines a strategy that loads a set of units for one request. cacheNativeAds, keyed by ad
 * position id, holds ads to reuse and receives new ones; event carries the load's events.
 */
package com.cyvetec.library.ad.nativ.strategy

import androidx.collection.ArrayMap
import com.cyvetec.library.ad.model.NativeAdOptions
import com.cyvetec.library.ad.nativ.AdLoadUnitModel
import com.cyvetec.library.ad.nativ.NativeAd
import com.cyvetec.library.ad.nativ.NativeEventAdCallback

/**
 * 加载策略定义
 *
 */
interface ISdkLoadStrategy {
    fun load(options: NativeAdOptions, unitModelList: List<AdLoadUnitModel>, cacheNativeAds: ArrayMap<String, MutableSet<NativeAd>>, event: NativeEventAdCallback)
}
