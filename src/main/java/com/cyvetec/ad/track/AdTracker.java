/*
 * Public entry layer for ad tracking: callers use these static hooks, which log when logging is
 * enabled and then delegate to AdDataTrack, AdTrackRegistryManager and ThirdAdDataTrack, or build
 * AdReportEvent chains for native and SDK results. Exposure is deduplicated through
 * AdModel.isAdExposed and the ready flag on NativeAdResult. A click on an ad not yet marked
 * exposed first reports a show. Show reporting goes out to the internal VIEW event, registered
 * listeners and third-party tracking, in that order.
 */
package com.cyvetec.ad.track;

import com.cyvetec.ad.OutAppDebugMessage;
import com.cyvetec.ad.apiImpl.AdTrackRegistryManager;
import com.cyvetec.ad.model.AdShowResponse;
import com.cyvetec.ad.net.AdRequest;
import com.cyvetec.library.ad.AdLogger;
import com.cyvetec.library.ad.model.AdMaterial;
import com.cyvetec.library.ad.model.AdModel;
import com.cyvetec.library.ad.model.AdPosMetaModel;
import com.cyvetec.library.ad.model.AdReportEvent;
import com.cyvetec.library.ad.model.AdSDKResourceInfo;
import com.cyvetec.library.ad.model.NativeAdResult;
import com.cyvetec.library.ad.nativ.AdLoadUnitModel;
import com.cyvetec.library.base.utils.LogUtils;
import com.cyvetec.library.businessbase.util.LogUtil;

import java.util.Locale;

/**
 * Static-only; it keeps no state and relies on the flags stored on the models passed in.
 */
public final class AdTracker {

    public static void onRequest(AdRequest request) {
        AdDataTrack.trackRequest(request);
    }

    public static void onRequestSuccess(AdRequest request, AdShowResponse response) {
        AdDataTrack.trackRequestSuccess(request, response);
    }

    public static void onRequestFail(AdRequest request, int code, String message) {
        AdDataTrack.trackRequestFail(request, code, message);
    }

    /**
     * Reports a show with no material or extra, then logs it; the log line is skipped when pos is
     * null.
     */
    public static void onAdShow(AdModel adModel, AdRequest.AdPos pos, int bannerIndex) {
        reportAdShow(adModel, pos, bannerIndex, null, true, null);
        logAdShow(adModel, pos);
    }

    public static void onAdShowWithExtra(AdModel adModel, AdRequest.AdPos pos, int bannerIndex, AdTrackExtra extra) {
        reportAdShow(adModel, pos, bannerIndex, null, true, extra);
        logAdShow(adModel, pos);
    }

    private static void logAdShow(AdModel adModel, AdRequest.AdPos pos) {
        if (null == pos || null == adModel) {
            return;
        }
        String message = "onAdShow: pos: " + pos.getId() + " adPassback: " + adModel.adPassback;
        AdLogger.INSTANCE.logMessage("AdTracker", message);
    }
    /**
     * Reports a native show at most once per result: a result already marked ready returns early,
     * and the result is marked ready before reporting, so a second call does nothing.
     * AdModel-backed results go through onAdShow unless the model is already exposed. Other
     * results get a VIEW event built from the result, with its SDK resource info when present.
     */
    public static void onNativeAdShow(NativeAdResult nativeAdResult){
        if (null == nativeAdResult){
            return;
        }
        if (nativeAdResult.getReady()){
            return;
        }
        AdLogger.INSTANCE.logMessage("AdTracker", "onAdShow: result adPassback: " + nativeAdResult.getDescription());
        nativeAdResult.setReady(true);
        AdLoadUnitModel model = nativeAdResult.nativeAdModel.getAdLoadUnitModel();
        if (model instanceof AdModel){
            AdModel adModel = (AdModel)model;

            //防止曝光多次上报
            if (adModel.isAdExposed){
                // Already reported, for instance by a click that forced a show, so setting the
                // ready flag above is the only effect.
                return;
            }
            // A null pos makes logAdShow skip its line; trackView inside already sets isAdExposed,
            // and the assignment below repeats it.
            onAdShow(adModel, null, 0);
            adModel.isAdExposed = true;
        } else {
            AdReportEvent event = new AdReportEvent("VIEW")
                    .fillFromNativeResult(nativeAdResult);
            AdSDKResourceInfo info = nativeAdResult.getSdkResourceInfo();
            if (info != null) {
                event.putDebugInfo("ad_info", info);
            }
            event.upload();
        }
    }

    /**
     * Sends VIEW_FORCE for AdModel-backed results regardless of the ready or exposed flags; other
     * results are only logged.
     */
    public static void onAdForceShow(NativeAdResult nativeAdResult){
        if (null == nativeAdResult){
            return;
        }
        AdLoadUnitModel model = nativeAdResult.nativeAdModel.getAdLoadUnitModel();
        AdLogger.INSTANCE.logMessage("AdTracker", "onAdForceShow: result adPassback: " + nativeAdResult.getDescription());
        if (model instanceof AdModel){
            AdModel adModel = (AdModel)model;
            AdDataTrack.trackTyped(adModel, null, null, "VIEW_FORCE");
        }
    }


    /**
     * trackView marks the model exposed synchronously before listeners are notified; third-party
     * show tracking runs only for a non-null model.
     */
    public static void reportAdShow(AdModel adModel, AdRequest.AdPos pos, int bannerIndex, AdMaterial material, boolean actionController, AdTrackExtra extra) {
        LogUtils.info("KK-AD", "onAdShow: " + pos);
        AdDataTrack.trackView(adModel, material, extra);
        AdTrackRegistryManager.notifyAdShow(adModel);

        // 曝光第三方
        if (adModel != null) {
            ThirdAdDataTrack.trackShow(adModel);
        }
    }

    public static void onEntranceView(AdPosMetaModel model) {
        AdDataTrack.trackEntranceView(model);
    }

    public static void onAdClick(AdModel adModel, AdTrackExtra extra) {
        onAdClickWithMaterial(adModel, extra, null, true);
    }

    public static void onAdViewDownload(AdModel adModel) {
        AdDataTrack.trackViewDownload(adModel);
    }

    public static void onAdDownloadClick(AdModel adModel, boolean cancel) {
        AdDataTrack.trackClickDownload(adModel, cancel);
    }

    /**
     * Makes a show precede the click: an unexposed model first goes through onAdShow, with the
     * position resolved from its adPosId and its banner index, so the VIEW task is submitted
     * before the CLICK task. Listeners and third-party click tracking follow.
     */
    public static void onAdClickWithMaterial(AdModel adModel, AdTrackExtra extra, AdMaterial material, boolean actionController) {
        if (LogUtil.enabled) {
            LogUtil.logErrorTagged("KK-AD", "onAdClick ad model=" + adModel + ",extra=" + extra);
        }

        if (!adModel.isAdExposed) {
            onAdShow(adModel, AdRequest.AdPos.getPos(adModel.adPosId), adModel.bannerIndex());
            adModel.isAdExposed = true;
        }
        AdDataTrack.trackClick(adModel, material, extra);
        AdTrackRegistryManager.notifyAdClick(adModel);

        // 第三方监控点击
        if (adModel != null) {
            ThirdAdDataTrack.trackClick(adModel, extra);
        }
    }

    /**
     * The log message is formatted only when LogUtil.enabled is set, and a null model gives a null
     * pos in it.
     */
    public static void onAdClose(AdModel adModel, AdMaterial material, AdTrackExtra extra) {
        if (LogUtil.enabled) {
            LogUtil.logErrorTagged("KK-AD", String.format(Locale.US, "onAdClose pos=%s,adModel=%s",
                    adModel != null ? adModel.adPosId : null, adModel));
        }
        AdDataTrack.trackClose(adModel, material, extra);
    }

    public static void onAdActionClick(AdPosMetaModel posMetaData) {
        if (LogUtil.enabled) {
            LogUtil.logErrorTagged("KK-AD", String.format(Locale.US, "onAdActionClick posMetaData=%s ", posMetaData));
        }
        AdDataTrack.trackActionClick(posMetaData);
    }

    public static void onLaunchApp(AdModel adModel, String deepLinkUrl, boolean canOpen, int dialogShowed, boolean openSucceed, String failedReason) {
        AdDataTrack.trackLaunchApp(adModel, deepLinkUrl, canOpen, dialogShowed, openSucceed, failedReason);
    }

    /**
     * A null model is ignored; the error text is kept in OutAppDebugMessage and also uploaded
     * inline as error_msg on an ERROR_JUMP event.
     */
    public static void onErrorJump(AdModel adModel, String error) {
        if (adModel == null) {
            return;
        }
        OutAppDebugMessage.INSTANCE.recordMessage(error);
        new AdReportEvent("ERROR_JUMP")
                .fillFromUnitModel(adModel)
                .putDebugInfo("error_msg", error)
                .upload();
    }

    /**
     * Short form without a context id or extra.
     */
    public static void onShowFail(String pos, int reason, String adPassback) {
        onShowFailDetail(pos, reason, adPassback, null, null);
    }

    public static void onShowFailDetail(String pos, int reason, String adPassback, String contextId, AdTrackExtra trackExtra) {
        if (LogUtil.enabled) {
            LogUtil.logErrorTagged("KK-AD", String.format(Locale.US, "onShowFail pos=%s,reason=%s,passback=%s,contextId=%s,extra=%s",
                    pos, reason, adPassback, contextId, trackExtra));
        }

        AdDataTrack.trackShowFail(pos, reason, adPassback, contextId, trackExtra);
    }

    /**
     * Sends the same CLOSE event as onNativeAdClose, but through AdDataTrack.trackNativeClose; the
     * log skips a null result.
     */
    public static void onSdkAdClose(NativeAdResult adModel) {
        if (LogUtil.enabled && adModel != null) {
            LogUtil.logErrorTagged("KK-AD", String.format(Locale.US, "onSDKAdClose pos=%s,adModel=%s", adModel.getImageUrl(), adModel));
        }
        AdDataTrack.trackNativeClose(adModel);
    }

    public static void onNativeAdClose(NativeAdResult nativeAdResult) {
        if (LogUtil.enabled && nativeAdResult != null) {
            LogUtil.logErrorTagged("KK-AD", String.format(Locale.US, "onAdClose pos=%s,adModel=%s", nativeAdResult.getImageUrl(), nativeAdResult));
        }
        new AdReportEvent("CLOSE")
                .fillFromNativeResult(nativeAdResult)
                .upload();
    }

    /**
     * Same CLOSE event as onNativeAdClose, with the display duration added to debugInfo as
     * display_duration.
     */
    public static void onNativeAdCloseWithDuration(NativeAdResult nativeAdResult, int duration) {
        if (LogUtil.enabled && nativeAdResult != null) {
            LogUtil.logErrorTagged("KK-AD", String.format(Locale.US, "onAdClose pos=%s,adModel=%s", nativeAdResult.getImageUrl(), nativeAdResult));
        }
        new AdReportEvent("CLOSE")
                .fillFromNativeResult(nativeAdResult)
                .putDebugInfo("display_duration", duration)
                .upload();
    }
}
