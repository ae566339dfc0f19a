/*
 * Builds advertising report events for SDK ad requests, reward-video readiness checks and video
 * playback states, and passes each one to AdUploadManager. Each public method fills a fresh
 * AdReportEvent inside a block given to ThreadPoolUtils.execute, so the fields are read and the
 * event is uploaded inside that block rather than directly in the method body. Readiness and video
 * methods may write a trace or warning log before handing off. The object keeps no state of its
 * own between calls, and every built event ends in the private upload helper.
 */
package com.cyvetec.library.ad.track

import com.cyvetec.android.arouter.utils.TextUtils
import com.cyvetec.library.ad.model.AdErrorMessage
import com.cyvetec.library.ad.model.AdPosMetaModel
import com.cyvetec.library.ad.model.AdReportEvent
import com.cyvetec.library.ad.model.NativeAdResult
import com.cyvetec.library.ad.model.RewardVideoParams
import com.cyvetec.library.ad.model.SDKConfigModel
import com.cyvetec.library.ad.nativ.AdLoadUnitModel
import com.cyvetec.library.ad.rewardvideo.model.IsReadyResult
import com.cyvetec.library.ad.rewardvideo.model.RewardVideoAdConfigSlotModel
import com.cyvetec.library.ad.rewardvideo.model.UnReadyUnit
import com.cyvetec.library.base.utils.LogUtils
import com.cyvetec.library.base.utils.ThreadPoolUtils

/**
 * SDK 广告数据上报
 */
@Suppress("MemberVisibilityCanBePrivate")
object AdTracker {
    /**
     * sdk广告请求上报
     */
    fun trackSdkRequest(adMetaModel: AdPosMetaModel?, adLoadUnitModel: AdLoadUnitModel, preload: Boolean?) {
        // Only SDKConfigModel carries the platform, unit and context ids needed here; any other
        // AdLoadUnitModel produces no request event at all.
        if (adLoadUnitModel is SDKConfigModel) {
            sdkRequest(adLoadUnitModel.adPlatformId, adLoadUnitModel.unitId, adLoadUnitModel.contextId,
                adMetaModel?.adPassback, adMetaModel?.adPosId, preload)
        }
    }

    /**
     * sdk请求上报
     *
     * @param preload 是否预加载请求。true预加载 false 真请求
     */
    private fun sdkRequest(
        adPlatformId: Int, unitId: String?, contextId: String?,
        adPassback: String?, adPosId: String?, preload: Boolean?
    ) {
        ThreadPoolUtils.execute {
            val event = AdReportEvent()
            event.event = "REQUEST"
            // Context id is copied only when non-empty, so an empty or null value leaves the
            // event's default in place instead of overwriting it.
            if (!TextUtils.isEmpty(contextId)) {
                event.contextId = contextId
            }
            event.adPlatformId = adPlatformId
            event.unitId = unitId
            event.adPassback = adPassback
            event.adPosId = adPosId
            event.sdkPreloadAd = preload
            upload(event)
        }
    }

    /**
     * SDK广告请求成功
     */
    fun sdkRequestSuccess(result: NativeAdResult?) {
        ThreadPoolUtils.execute {
            val event = AdReportEvent()
            event.event = "REQUEST_SUCCESS"
            // Platform, unit, passback, position and context ids come from the attached native
            // model, and creative type from the result position. A null result
            // still uploads a bare success event.
            result?.let {
                event.adPlatformId = it.nativeAdModel?.trackPlatformId
                event.unitId = it.nativeAdModel?.unitId
                event.creativeType = it.position
                event.adPassback = it.nativeAdModel?.adPassback
                event.adPosId = it.nativeAdModel?.adPosId
                val contextId = it.nativeAdModel?.contextId
                if (!TextUtils.isEmpty(contextId)) {
                    event.contextId = contextId
                }
            }
            upload(event)
        }
    }

    /**
     * SDK广告请求失败
     */
    fun sdkRequestFailure(result: NativeAdResult?, msg: AdErrorMessage?) {
        ThreadPoolUtils.execute {
            val event = AdReportEvent()
            event.event = "REQUEST_FAIL"
            // With no result the creative type falls back to 0, and a missing error message
            // reports code 0 with a null message, so a failure event is still uploaded.
            event.creativeType = result?.position ?: 0
            event.putError(msg?.errCode ?: 0, msg?.errMsg)
            result?.nativeAdModel?.let { nativeModel ->
                event.adPlatformId = nativeModel.trackPlatformId
                event.unitId = nativeModel.unitId
                event.adPassback = nativeModel.adPassback
                event.adPosId = nativeModel.adPosId
                val contextId = nativeModel.contextId
                if (!TextUtils.isEmpty(contextId)) {
                    event.contextId = contextId
                }
                // The image URL goes into debug info only for image material, so failures for
                // other creative types carry no URL.
                if (nativeModel.isImageMaterial()) {
                    event.putDebugInfo("imageUrl", nativeModel.imageUrl)
                }
            }
            upload(event)
        }
    }

    fun sdkIsReady(adOptions: RewardVideoParams) {
        if (LogUtils.isLoggable) {
            LogUtils.trace("AdSDKTracker", "reward video is ready request")
        }
        ThreadPoolUtils.execute {
            val event = AdReportEvent()
            event.event = "ISREADY"
            // Unlike the native-ad paths, readiness events copy the context id unconditionally and
            // map the params' extraInfo into requestId.
            event.contextId = adOptions.contextId
            event.adPosId = adOptions.posId
            event.requestId = adOptions.extraInfo
            upload(event)
        }
    }

    fun sdkIsReadyFailure(adOptions: RewardVideoParams, slotModels: List<RewardVideoAdConfigSlotModel>, unReadyReasons:
    List<IsReadyResult>) {
        if (LogUtils.isLoggable) {
            LogUtils.trace("AdSDKTracker", "reward video is ready failure, slots: $slotModels, reasons: $unReadyReasons")
        }
        ThreadPoolUtils.execute {
            val event = AdReportEvent()
            event.event = "ISREADY_FAIL"
            event.contextId = adOptions.contextId
            event.adPosId = adOptions.posId
            event.requestId = adOptions.extraInfo
            // Unit ids are joined with a trailing comma; for slots "a" and "b" the builder holds
            // "a,b," and the last comma is removed below to give "a,b".
            val sb = StringBuilder()
            slotModels.forEach {
                sb.append(it.unitId)
                sb.append(',')
            }
            // Length above 1 means at least one character beyond a lone comma; an empty slot list
            // (length 0) or a single slot with an empty id (",") records no id list.
            if (sb.length > 1 || unReadyReasons.isNotEmpty()) {
                // Debug info is replaced with a new map only when there is something to put in it,
                // so an event with no unready data keeps its default debug info.
                event.debugInfo = mutableMapOf()
                if (sb.length > 1) {
                    sb.deleteCharAt(sb.length - 1)
                    event.debugInfo["unready_unit_ids"] = sb.toString()
                }
                if (unReadyReasons.isNotEmpty()) {
                    val modelArr = ArrayList<UnReadyUnit>()
                    unReadyReasons.forEach {
                        // Each unready result becomes one UnReadyUnit holding its id, the state's
                        // track name and the error code and message when an error is present.
                        modelArr.add(UnReadyUnit(it.id, it.unReadyState!!.trackStateName, it.err?.errCode, it.err?.errMsg))
                    }
                    event.debugInfo["unready_units"] = modelArr
                }
            }
            upload(event)
        }
    }

    fun sdkIsReadySuccess(
        adOptions: RewardVideoParams,
        readySlotModel: RewardVideoAdConfigSlotModel, unReadySlot: List<RewardVideoAdConfigSlotModel>
    ) {
        if (LogUtils.isLoggable) {
            LogUtils.trace("AdSDKTracker", "reward video is ready success, unready slots: $unReadySlot")
        }
        ThreadPoolUtils.execute {
            val event = AdReportEvent()
            event.event = "ISREADY_SUCCESS"
            // Platform and unit ids come from the slot that was ready, while the remaining unready
            // slots are listed only as debug ids.
            event.adPlatformId = readySlotModel.adPlatformId
            event.unitId = readySlotModel.unitId
            event.contextId = adOptions.contextId
            event.adPosId = adOptions.posId
            event.requestId = adOptions.extraInfo
            val sb = StringBuilder()
            unReadySlot.forEach {
                sb.append(it.unitId)
                sb.append(',')
            }
            // Same trailing-comma rule as the failure case: an empty unready list adds no debug
            // info, and for ids "x" and "y" the value is "x,y".
            if (sb.length > 1) {
                sb.deleteCharAt(sb.length - 1)
                event.debugInfo = mutableMapOf()
                event.debugInfo["unready_unit_ids"] = sb.toString()
            }
            upload(event)
        }
    }

    /**
     * The three video callbacks differ only in the event name passed to sdkVideoStatus.
     */
    fun onVideoStart(result: NativeAdResult?) {
        sdkVideoStatus(result, "VIDEO_START")
    }

    fun onVideoPause(result: NativeAdResult?) {
        sdkVideoStatus(result, "VIDEO_PAUSE")
    }

    fun onVideoFinish(result: NativeAdResult?) {
        sdkVideoStatus(result, "VIDEO_FINISH")
    }

    private fun sdkVideoStatus(result: NativeAdResult?, eventName: String) {
        // A null result uploads nothing here, unlike sdkRequestSuccess, which still sends a bare
        // event; the warning is written only when logging is enabled.
        if (result == null) {
            if (LogUtils.isLoggable) {
                LogUtils.warn("AdSDKTracker", "sdkVideoStatus failure,check you code,nativeAdModel is null and " +
                        "eventName is $eventName")
            }
            return
        }
        ThreadPoolUtils.execute {
            val event = AdReportEvent()
            event.event = eventName
            // A result without a native model still uploads, with platform, unit, passback and
            // position ids left null and only the creative type set.
            event.adPlatformId = result.nativeAdModel?.trackPlatformId
            event.unitId = result.nativeAdModel?.unitId
            event.creativeType = result.position
            event.adPassback = result.nativeAdModel?.adPassback
            event.adPosId = result.nativeAdModel?.adPosId
            val contextId = result.nativeAdModel?.contextId
            if (!TextUtils.isEmpty(contextId)) {
                event.contextId = contextId
            }
            upload(event)
        }
    }

    /**
     * The vararg events are spread back out so the upload manager gets them as separate arguments
     * rather than as one array argument.
     */
    private fun upload(vararg event: AdReportEvent) {
        AdUploadManager.trackAdUpload(*event)
    }
}
