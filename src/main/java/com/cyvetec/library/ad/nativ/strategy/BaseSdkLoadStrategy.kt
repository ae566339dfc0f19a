/*
 * Base class for load strategies. tryLoadNativeAd starts one load for one unit and registers a
 * result handler that may drop a filtered result and try again, up to a retry limit. The other
 * helpers choose the ad type for a unit, read a result back out of an event and report a failed
 * show. Subclasses also get events as OnNativeEventCallBack through onEvent.
 */
package com.cyvetec.library.ad.nativ.strategy

import com.cyvetec.library.ad.model.AdReportEvent
import com.cyvetec.library.ad.model.NativeAdOptions
import com.cyvetec.library.ad.model.NativeAdResult
import com.cyvetec.library.ad.nativ.AdDeletedFilterManager
import com.cyvetec.library.ad.nativ.AdLoadUnitModel
import com.cyvetec.library.ad.nativ.NativeAd
import com.cyvetec.library.ad.nativ.NativeAdFilterManager
import com.cyvetec.library.ad.nativ.NativeEventAdCallback
import com.cyvetec.library.ad.nativ.OnNativeEventCallBack
import com.cyvetec.library.ad.nativ.UnitModelType
import com.cyvetec.library.ad.nativ.model.AdType
import com.cyvetec.library.ad.nativ.model.NativeAdModel
import com.cyvetec.library.ad.nativ.sdk.SdkLoaderParam
import com.cyvetec.library.ad.track.AdTracker
import com.cyvetec.library.base.utils.LogUtils

/**
 * 广告拉取策略基类
 *
 */
abstract class BaseSdkLoadStrategy : OnNativeEventCallBack, ISdkLoadStrategy {


    protected fun tryLoadNativeAd(
        nativeAd: NativeAd,
        options: NativeAdOptions,
        nativeAdModel: NativeAdModel,
        unitModel: AdLoadUnitModel,
        event: NativeEventAdCallback,
        attemptConut: Int
    ) {
        // The first call passes 0 and a retry passes count + 1. Attempts 0 and 1 load; a call with
        // 2 sends the type-2 failure event to onEvent and returns, so a unit loads at most twice.
        var count = attemptConut
        if (count > 1) {
            // 事件类型2: 加载失败
            onEvent(NativeEventAdCallback.AdEvent(2, true, nativeAdModel, null, nativeAd))
            LogUtils.trace(TAG, "${unitModel.adPosId} $nativeAd try load native AD...... $count, in limit , return")
            return
        }
        LogUtils.trace(TAG, "${unitModel.adPosId} $nativeAd try load native AD...... $count")
        val param = SdkLoaderParam()
        param.setAdModel(nativeAdModel)
        // The handler is keyed by this ad's hashCode. It returns true after it drops a filtered or
        // deleted result and starts a retry, and false when it keeps the result.
        event.registerResultHandler(nativeAd.hashCode().toString()) { result ->
            if (unitModel.unitModelType != UnitModelType.ADV) {
                if (NativeAdFilterManager.isFilteredAd(nativeAd, result)) {
                    nativeAd.pause()
                    LogUtils.trace(TAG, "$nativeAd 丢弃 load native AD...... $count")
                    tryLoadNativeAd(nativeAd, options, nativeAdModel, unitModel, event, count + 1)
                    return@registerResultHandler true
                }
                if (AdDeletedFilterManager.needFilterDeletedAd(result)) {
                    nativeAd.pause()
                    LogUtils.trace(TAG, "$nativeAd 丢弃 load native AD...... $count")
                    tryLoadNativeAd(nativeAd, options, nativeAdModel, unitModel, event, count + 1)
                    return@registerResultHandler true
                }
            }
            return@registerResultHandler false
        }
        param.setEventCallback(event)
        nativeAd.loadWithParam(param)
        // The SDK request is tracked after loadWithParam has been called, and only for SDK units.
        if (unitModel.unitModelType === UnitModelType.SDK){
            AdTracker.trackSdkRequest(options.adPosMetaModel,unitModel,null)
        }
    }

    fun getNativeAdResult(event: NativeEventAdCallback.AdEvent): NativeAdResult {
        // Falls back to an empty NativeAdResult when the extras lack the "nativeAdResult" key or
        // hold another type.
        return event.args?.get("nativeAdResult") as? NativeAdResult ?: NativeAdResult()
    }

    companion object {
        private const val TAG = "NativeAdFilterManager"
    }

    fun getAdType(options: NativeAdOptions, unitModel: AdLoadUnitModel): AdType {
        // Precedence: the option's primaryAdType, then the unit's adTypeId mapped through AdType,
        // then options.adType. For example, with no primary type, adTypeId 9 gives DRAW_FEED and
        // adTypeId 7 gives options.adType.
        options.primaryAdType?.let {
            return it
        }
        val type = unitModel.adTypeId
        AdType.getAdType(type)?.let {
            return it
        }
        return options.adType
    }

    fun onLoadStart(options: NativeAdOptions) {

    }

    fun onAdLoaded(options: NativeAdOptions, nativeResult: NativeAdResult) {

    }

    fun onLoadResults(options: NativeAdOptions,nativeResults:List<NativeAdResult>) {

    }

    /**
     * Uploads a SHOW_FAIL report with the position id and passback from the options, and the
     * context id of the first ad unit.
     */
    fun reportShowFail(options: NativeAdOptions) {
        AdReportEvent("SHOW_FAIL")
            .setPosId(options.adPosMetaModel?.adPosId)
            .setPassback(options.adPosMetaModel?.adPassback)
            .setContextId(options.adUnitModels[0]?.contextId())
            .upload()
    }
}
