/*
 * Routes internal native-ad events: dispatchEvent picks a handler by AdEvent.type, and that
 * handler updates flags on the NativeAdResult carried in args, calls the NativeAdCallback, and
 * reports or tracks. After that, every event except a load success is passed on to the
 * OnNativeEventCallBack set by setEventCallBack. A load success reaches that callback only through
 * a result handler registered under the ad's hash key, and only when that handler returns false.
 * Nothing stores events, so handlers and the event callback must be set before dispatching or
 * those events are missed.
 */
package com.cyvetec.library.ad.nativ

import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.library.ad.model.AdErrorMessage
import com.cyvetec.library.ad.model.AdModel
import com.cyvetec.library.ad.model.AdPosMetaModel
import com.cyvetec.library.ad.model.AdReportEvent
import com.cyvetec.library.ad.model.NativeAdResult
import com.cyvetec.library.ad.nativ.model.NativeAdModel
import com.cyvetec.library.ad.service.ICommonThirdTrackService
import com.cyvetec.library.ad.track.AdTracker
import com.cyvetec.library.base.utils.LogUtils
import java.util.concurrent.ConcurrentHashMap

/**
 * 用于广告内部事件的分发
 */
class NativeEventAdCallback(
        private val adCallback: NativeAdCallback?,
        private val posMeta: AdPosMetaModel?
) {

    /**
     * One event; type is one of the EVENT_TYPE constants below, and the handlers read the
     * NativeAdResult from args under the key "nativeAdResult".
     */
    data class AdEvent(
            val type: Int,
            val sdkEvent: Boolean,
            val nativeAdModel: NativeAdModel?,
            val args: Map<String, Any>?,
            val nativeAd: NativeAd?
    ) {
        /**
         * Returns null when args is null, the key is absent or the value is not a NativeAdResult,
         * so each handler either skips its work or passes null on.
         */
        fun getNativeAdResult(): NativeAdResult? {
            val result = args?.get("nativeAdResult")
            return result as? NativeAdResult
        }

        companion object {
            const val EVENT_TYPE_LOAD_SOURCE = 1
            const val EVENT_TYPE_LOAD_ERROR = 2
            const val EVENT_TYPE_CLICK = 3
            const val EVENT_TYPE_CLOSE = 4
            const val EVENT_TYPE_VIEW = 5
            const val EVENT_TYPE_IMAGE_START = 6
            const val EVENT_TYPE_IMAGE_LOADED = 7
            const val EVENT_TYPE_IMAGE_ERROR = 8
            const val EVENT_TYPE_VIDEO_START = 9
            const val EVENT_TYPE_OTHER_OPERATION = 10
        }
    }

    /**
     * While null, events are still handled here but forwarded nowhere.
     */
    private var eventCallback: OnNativeEventCallBack? = null

    // 以 nativeAd 的 hashCode 为 key 的加载结果处理器，返回 false 时继续把事件交给 eventCallback
    private val resultHandlers: ConcurrentHashMap<String, (NativeAdResult) -> Boolean> = ConcurrentHashMap()

    fun setEventCallBack(event: OnNativeEventCallBack) {
        eventCallback = event
    }

    /**
     * Handlers run first so the result's flags are updated before the outside callback sees the
     * event; a type outside 1..10 matches no branch but is still forwarded below.
     */
    fun dispatchEvent(adEvent: AdEvent) {
        when (adEvent.type) {
            AdEvent.EVENT_TYPE_LOAD_SOURCE -> {
                handleLoadSuccess(adEvent)
            }
            AdEvent.EVENT_TYPE_LOAD_ERROR -> {
                handleLoadFailure(adEvent)
            }
            AdEvent.EVENT_TYPE_CLICK -> {
                handleClick(adEvent)
            }
            AdEvent.EVENT_TYPE_CLOSE -> {
                handleClose(adEvent)
            }
            AdEvent.EVENT_TYPE_VIEW -> {
                handleView(adEvent)
            }
            AdEvent.EVENT_TYPE_IMAGE_START -> {
                handleTrackStart(adEvent)
            }
            AdEvent.EVENT_TYPE_IMAGE_LOADED -> {
                handleTrackMiddle(adEvent)
            }
            AdEvent.EVENT_TYPE_IMAGE_ERROR -> {
                handleTrackEnd(adEvent)
            }
            AdEvent.EVENT_TYPE_VIDEO_START -> {
                handleVideoStart(adEvent)
            }
            AdEvent.EVENT_TYPE_OTHER_OPERATION -> {
                handleOther(adEvent)
            }
        }

        // Load successes are forwarded conditionally inside handleLoadSuccess, so forwarding them
        // here as well would deliver them twice or bypass the handler's answer.
        if (adEvent.type != AdEvent.EVENT_TYPE_LOAD_SOURCE) {
            eventCallback?.onEvent(adEvent)
        }
    }

    private fun handleLoadSuccess(event: AdEvent) {
        // The check avoids building the trace string when not debugging.
        if (LogUtils.isDebug) {
            LogUtils.trace(
                    "NativeAdCallbackAdapter",
                    "nativeAd: ${event.nativeAd} onLoadSuccess, " + "result is ${
                        event.args?.get(
                                "nativeAdResult"
                        ) as? NativeAdResult
                    }"
            )
        }

        val result = event.args?.get("nativeAdResult") as? NativeAdResult
        if (result != null) {

            // Only SDK-type units count an SDK request success.
            if (result.nativeAdModel.adLoadUnitModel.unitModelType == UnitModelType.SDK) {
                AdTracker.sdkRequestSuccess(event.getNativeAdResult())
            }

            // The key is the ad's hash as text, for example an ad hashing to 42 looks up "42", and
            // a null nativeAd hashes to 0, giving "0"; with no handler under the key the load
            // event is not forwarded at all.
            resultHandlers[event.nativeAd.hashCode().toString()]?.let {
                val handled = it(result)
                if (!handled) {
                    eventCallback?.onEvent(event)
                }
            }
        }
    }

    /**
     * A null key or function is ignored, and a second registration under the same key replaces the
     * first; the key should equal nativeAd.hashCode().toString() of the ad whose result it
     * handles.
     */
    fun registerResultHandler(s: String?, function: ((NativeAdResult) -> Boolean)?) {
        if (function != null && s != null) {
            resultHandlers[s] = function
        }
    }

    private fun handleLoadFailure(event: AdEvent) {
        // The error is built from the same args map, and the failure is tracked even when no
        // result is attached, so the tracker may receive null.
        val error = AdErrorMessage.fromMap(event.args)
        if (LogUtils.isDebug) {
            LogUtils.trace(
                    "NativeAdCallbackAdapter",
                    "onLoadFailure, $error"
            )
        }
        AdTracker.sdkRequestFailure(event.getNativeAdResult(), error)
    }

    /**
     * Each click with a result runs its onComplete hook, calls onAdExposed and uploads a CLICK
     * report, with no once-only guard.
     */
    private fun handleClick(event: AdEvent) {
        val nativeAdResult = event.getNativeAdResult()
        if (nativeAdResult != null) {
            nativeAdResult.onComplete?.invoke()
            adCallback?.onAdExposed(nativeAdResult)
            AdReportEvent("CLICK").fillFromNativeResult(nativeAdResult)
                    .upload()
        }
    }

    /**
     * The exposed flag makes this run once per result: the first close event sets it, calls
     * onAdLoaded and uploads CLOSE, and later close events for the same result do nothing here.
     */
    private fun handleClose(event: AdEvent) {
        val nativeAdResult = event.getNativeAdResult()
        if (nativeAdResult != null && !nativeAdResult.exposed) {
            nativeAdResult.exposed = true
            adCallback?.onAdLoaded(nativeAdResult)
            AdReportEvent("CLOSE").fillFromNativeResult(nativeAdResult)
                    .upload()
        }
    }

    /**
     * onAdClosed on the main callback and on each extra callback fires on every view event, while
     * the ready block below runs once per result.
     */
    private fun handleView(event: AdEvent) {
        val nativeAdResult = event.getNativeAdResult()
        if (nativeAdResult != null) {
            adCallback?.onAdClosed(nativeAdResult)
            nativeAdResult.callbacks?.forEach {
                it.onAdClosed(nativeAdResult)
            }

            // ready guards the one-time view work: stamping the time, uploading the VIEW report
            // with sdkResourceInfo as debug ad_info when present, and, for ADV units, handing the
            // unit to the third-party track service.
            if (!nativeAdResult.ready) {
                nativeAdResult.timestamp = System.currentTimeMillis()
                nativeAdResult.ready = true
                var report = AdReportEvent("VIEW")
                        .fillFromNativeResult(nativeAdResult)
                nativeAdResult.sdkResourceInfo?.let {
                    report.putDebugInfo("ad_info", it)
                }
                report.upload()

                if (nativeAdResult.nativeAdModel.adLoadUnitModel.unitModelType == UnitModelType.ADV) {
                    // The service lookup may give null, which the safe call skips, and the cast
                    // yields null for a unit that is not an AdModel.
                    ARouter.getInstance().navigation(ICommonThirdTrackService::class.java)?.trackAd(nativeAdResult.nativeAdModel.adLoadUnitModel as? AdModel)
                }
            }
        }
    }

    /**
     * A video start with a result calls onAdFailed; without a result only the forward in
     * dispatchEvent happens.
     */
    private fun handleVideoStart(event: AdEvent) {
        val nativeAdResult = event.getNativeAdResult()
        if (nativeAdResult != null) {
            adCallback?.onAdFailed(nativeAdResult)
        }

    }

    /**
     * Image start, loaded and error events map to the tracker's video start, pause and finish,
     * each passing a result that may be null.
     */
    private fun handleTrackStart(event: AdEvent) {
        AdTracker.onVideoStart(event.getNativeAdResult())
    }

    private fun handleTrackMiddle(event: AdEvent) {
        AdTracker.onVideoPause(event.getNativeAdResult())
    }

    private fun handleTrackEnd(event: AdEvent) {
        AdTracker.onVideoFinish(event.getNativeAdResult())
    }

    /**
     * Other operations that carry a result call onAdDownloaded.
     */
    private fun handleOther(event: AdEvent) {
        val nativeAdResult = event.getNativeAdResult()
        if (nativeAdResult != null) {
            adCallback?.onAdDownloaded(nativeAdResult)
        }
    }


}
