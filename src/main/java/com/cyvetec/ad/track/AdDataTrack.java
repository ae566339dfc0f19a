/*
 * Turns ad lifecycle moments into AdReportEvent records and hands them to AdUploadManager through
 * the single uploadEvents funnel. Request events are built from an AdRequest by buildRequestEvent.
 * Display and interaction events are built by buildEvent from an AdModel plus optional material
 * and AdTrackExtra, and a few position-only events are filled in place. All entry points except
 * trackNativeClose and trackDislike build and upload inside ThreadPoolUtils.execute, so callers
 * are not blocked. trackView also flags the model as exposed and posts AdExposedEvent on the
 * caller's thread, while the two exceptions build and upload inline through AdReportEvent's
 * chained builder.
 */
package com.cyvetec.ad.track;

import android.text.TextUtils;

import com.cyvetec.ad.model.AdShowResponse;
import com.cyvetec.ad.net.AdRequest;
import com.cyvetec.community.eventbus.AdExposedEvent;
import com.cyvetec.library.ad.model.AdMaterial;
import com.cyvetec.library.ad.model.AdModel;
import com.cyvetec.library.ad.model.AdPosMetaModel;
import com.cyvetec.library.ad.model.AdReportEvent;
import com.cyvetec.library.ad.model.AdSDKReportModel;
import com.cyvetec.library.ad.model.NativeAdResult;
import com.cyvetec.library.ad.nativ.AdLoadUnitModel;
import com.cyvetec.library.ad.track.AdUploadManager;
import com.cyvetec.library.base.utils.ThreadPoolUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Holds no state of its own; the only shared targets are the upload manager singleton, the default
 * EventBus and flags on the models passed in.
 */
public class AdDataTrack {

    /**
     * Every upload in this class goes through here; varargs lets request success send a batch in
     * one call while the other paths pass a single event.
     */
    private static void uploadEvents(AdReportEvent... events) {
        AdUploadManager.INSTANCE.trackAdUpload(events);
    }

    /**
     * Request fields are read inside the task, so they reflect the request at the time the task
     * runs rather than at the time of this call.
     */
    static void trackRequest(final AdRequest request) {
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                AdDataTrack.uploadEvents(buildRequestEvent(request, "REQUEST"));
            }
        });
    }

    /**
     * Sends one REQUEST_SUCCESS per position meta entry in the response. A response with three
     * entries yields three events that share the request's unit id and context id but carry their
     * own adPosId and adPassback. A null or empty meta list falls back to a single event keyed by
     * the request's own position.
     */
    static void trackRequestSuccess(final AdRequest request, final AdShowResponse response) {
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                List<AdReportEvent> eventList = new ArrayList<>();
                if (response.skdAdPosMetaList != null && response.skdAdPosMetaList.size() > 0) {
                    for (AdPosMetaModel model : response.skdAdPosMetaList) {
                        AdReportEvent event = new AdReportEvent();
                        event.event = "REQUEST_SUCCESS";
                        event.timestamp = System.currentTimeMillis();
                        event.adPosId = model.adPosId;
                        event.unitId = request.getUnitId();
                        event.adPassback = model.adPassback;
                        // The context id is copied only when non-empty, so a blank id leaves the
                        // event field at its default.
                        final String contextId = request.getContextId();
                        if (!TextUtils.isEmpty(contextId)) {
                            event.contextId = contextId;
                        }
                        if (request.getSubStructType() != null) {
                            event.postSubStructType = request.getSubStructType();
                        }
                        eventList.add(event);
                    }
                } else {
                    // Fallback event; unlike the per-entry events it carries the request's wake
                    // flag, which is set only when true.
                    AdReportEvent event = new AdReportEvent();
                    event.event = "REQUEST_SUCCESS";
                    event.timestamp = System.currentTimeMillis();
                    if (request.getAdPosId() != null) {
                        event.adPosId = request.getAdPosId().getId();
                    }
                    if (request.getSubStructType() != null) {
                        event.postSubStructType = request.getSubStructType();
                    }
                    event.unitId = request.getUnitId();
                    if (request.isWake()) {
                        event.wake = true;
                    }
                    final String contextId = request.getContextId();
                    if (!TextUtils.isEmpty(contextId)) {
                        event.contextId = contextId;
                    }
                    eventList.add(event);
                }
                if (eventList.size() > 0) {
                    AdReportEvent[] events = eventList.toArray(new AdReportEvent[eventList.size()]);
                    AdDataTrack.uploadEvents(events);
                }

            }
        });
    }

    /**
     * Carries the same fields as a REQUEST event, with the error code and message attached through
     * putError.
     */
    static void trackRequestFail(final AdRequest request, final int code, final String message) {
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                AdReportEvent event = buildRequestEvent(request, "REQUEST_FAIL");
                event.putError(code, message);
                AdDataTrack.uploadEvents(event);
            }
        });
    }

    /**
     * Used when only the position enum is known; the exception's message is attached with the
     * fixed code -9999.
     */
    public static void trackPosRequestFail(final AdRequest.AdPos pos, final Exception e) {
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                AdReportEvent event = new AdReportEvent();
                // ad_3 is reported as ad_2 with wake set, so both share one position id and are
                // told apart by the wake flag; trackShowFail applies the same mapping.
                if (pos == AdRequest.AdPos.ad_3) {
                    event.adPosId = AdRequest.AdPos.ad_2.name();
                    event.wake = true;
                } else {
                    event.adPosId = pos.name();
                }
                event.event = "REQUEST_FAIL";
                event.timestamp = System.currentTimeMillis();
                event.putError(-9999, e.getMessage());
                AdDataTrack.uploadEvents(event);
            }
        });
    }

    /**
     * Shared builder for REQUEST and REQUEST_FAIL: copies position, sub-struct type, unit id, wake
     * and a non-empty context id from the request. Unlike the success fallback, wake is copied
     * as-is, false included.
     */
    private static AdReportEvent buildRequestEvent(final AdRequest request, final String event) {
        AdReportEvent AdReportEvent = new AdReportEvent();
        AdReportEvent.event = event;
        AdReportEvent.timestamp = System.currentTimeMillis();
        if (request.getAdPosId() != null) {
            AdReportEvent.adPosId = request.getAdPosId().getId();
        }
        if (request.getSubStructType() != null) {
            AdReportEvent.postSubStructType = request.getSubStructType();
        }
        AdReportEvent.unitId = request.getUnitId();
        AdReportEvent.wake = request.isWake();
        final String contextId = request.getContextId();
        if (!TextUtils.isEmpty(contextId)) {
            AdReportEvent.contextId = contextId;
        }

        // Post ids come from the request's JSON params, with 0 used when a key is absent; for
        // example, params holding only post_id 42 give postId 42 and postCompilationId 0.
        if (request.getParamJsonObj() != null) {
            AdReportEvent.postCompilationId = request.getParamJsonObj().optLong("post_compilation_id", 0);
            AdReportEvent.postId = request.getParamJsonObj().optLong("post_id", 0);
        }
        return AdReportEvent;
    }

    /**
     * The exposure flag and the AdExposedEvent post happen synchronously on the caller's thread.
     * Later duplicate checks in AdTracker therefore see the flag before the VIEW upload is even
     * queued.
     */
    public static void trackView(final AdModel model, final AdMaterial material, final AdTrackExtra extra) {
        model.isAdExposed = true;
        EventBus.getDefault().post(new AdExposedEvent(model));
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                AdDataTrack.uploadEvents(buildEvent(model, material, "VIEW", extra));
            }
        });
    }

    public static void trackClick(final AdModel model, final AdMaterial material, final AdTrackExtra extra) {
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                AdDataTrack.uploadEvents(buildEvent(model, material, "CLICK", extra));
            }
        });
    }

    /**
     * 回传广告的下载曝光事件
     */
    static void trackViewDownload(final AdModel model) {
        // sendViewDownload passes no material or extra, so only the model's passback, position and
        // non-empty context id are sent.
        ThreadPoolUtils.execute(() -> sendViewDownload(model));
    }

    private static void sendViewDownload(AdModel model) {
        AdDataTrack.uploadEvents(buildEvent(model, null, "VIEW_DOWNLOAD", null));
    }

    /**
     * 回传广告的下载点击事件
     */
    static void trackClickDownload(final AdModel model, final boolean cancel) {
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                AdReportEvent event = buildEvent(model, null, "CLICK_DOWNLOAD", null);
                // buildEvent leaves debugInfo unset when extra is null, so a fresh map is created
                // to carry the cancel flag as a Boolean.
                event.debugInfo = new HashMap<>();
                event.debugInfo.put("cancel", cancel);
                AdDataTrack.uploadEvents(event);
            }
        });
    }

    public static void trackClose(final AdModel adModel, final AdMaterial material, final AdTrackExtra extra) {
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                final AdReportEvent event = buildEvent(adModel, material, "CLOSE", extra);
                AdDataTrack.uploadEvents(event);
            }
        });
    }

    /**
     * Built directly from position metadata, with no timestamp set, unlike events that come from
     * buildEvent.
     */
    public static void trackActionClick(final AdPosMetaModel model) {
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                AdReportEvent event = new AdReportEvent();
                event.event = "ACTION_CLICK";
                event.adPosId = model.adPosId;
                event.adPassback = model.adPassback;
                AdDataTrack.uploadEvents(event);
            }
        });
    }

    /**
     * The event name comes from the caller; for example, AdTracker.onAdForceShow passes
     * VIEW_FORCE. Otherwise it uploads like trackView, but without setting the exposure flag or
     * posting to EventBus.
     */
    public static void trackTyped(final AdModel model, final AdMaterial material, final AdTrackExtra extra, final String type) {
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                AdDataTrack.uploadEvents(buildEvent(model, material, type, extra));
            }
        });
    }

    /**
     * The launch details travel in an AdTrackExtra so buildEvent can put them into debugInfo. When
     * the open failed, the same debug model is also passed to DeepLinkResultReporter after the
     * LAUNCH_APP event has been handed to the uploader.
     */
    public static void trackLaunchApp(final AdModel model, final String deepLinkUrl, final boolean canOpen,
                                      final int dialogShowed, final boolean openSucceed, final String failedReason) {
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                LaunchAppDebugModel debugModel = new LaunchAppDebugModel(deepLinkUrl, canOpen, dialogShowed, openSucceed, failedReason);
                AdTrackExtra extra = new AdTrackExtra();
                extra.setDebugModel(debugModel);
                final AdReportEvent adReportEvent = buildEvent(model, null, "LAUNCH_APP", extra);
                AdDataTrack.uploadEvents(adReportEvent);
                if (!openSucceed) {
                    DeepLinkResultReporter.reportDeepLinkResult(model, debugModel);
                }
            }
        });
    }

    /**
     * Generic event builder. When extra carries an AdSDKReportModel, that model alone supplies
     * passback, position, platform, unit, creative type and debugInfo, and material and model are
     * ignored. Otherwise fields come from material.pos and from the AdModel, each only when
     * non-null.
     */
    private static AdReportEvent buildEvent(AdModel model, AdMaterial material, String event, AdTrackExtra extra) {
        AdReportEvent AdReportEvent = new AdReportEvent();
        AdReportEvent.event = event;
        AdReportEvent.timestamp = System.currentTimeMillis();
        AdSDKReportModel reportModel = extra == null || extra.getReportModel() == null ? null : extra.getReportModel();
        if (reportModel == null) {
            if (material != null) {
                AdReportEvent.pos = material.pos;
            }

            if (model != null) {
                AdReportEvent.adPassback = model.adPassback;
                AdReportEvent.adPosId = model.adPosId;
                final String contextId = model.contextId;
                if (!TextUtils.isEmpty(contextId)) {
                    AdReportEvent.contextId = contextId;
                }
            }

            // debugInfo precedence: a timestamp wins over a debug model and becomes time_cost as a
            // string; a non-empty extras map then replaces whichever was set. An extra with
            // timestamp 350 and extras {k: v} therefore ends with debugInfo {k: v}, without
            // time_cost.
            if (extra != null) {
                if (extra.getTimestamp() != null) {
                    AdReportEvent.debugInfo = new HashMap<>();
                    AdReportEvent.debugInfo.put("time_cost", String.valueOf(extra.getTimestamp()));
                } else if (extra.getDebugModel() != null) {
                    AdReportEvent.debugInfo = extra.getDebugModel().toMap();
                }
                if (!extra.getExtras().isEmpty()) {
                    AdReportEvent.debugInfo = extra.getExtras();
                }
            }
        } else {
            AdReportEvent.adPassback = reportModel.adPassback;
            AdReportEvent.adPosId = reportModel.adPosId;
            AdReportEvent.adPlatformId = reportModel.adPlatformId;
            AdReportEvent.unitId = reportModel.unitId;
            AdReportEvent.creativeType = reportModel.reportType;
            AdReportEvent.debugInfo = reportModel.debugInfo;
        }
        return AdReportEvent;
    }

    /**
     * Reports a display failure without needing an AdModel. The reason is stored as a string in
     * debugInfo, together with state and time_cost from the extra when present; for example,
     * reason 4 with an extra timestamp of 120 gives {reason: "4", time_cost: "120"}.
     */
    static void trackShowFail(final String pos, final int reason, final String passback, final String contextId, final AdTrackExtra trackExtra) {
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                AdReportEvent event = new AdReportEvent();
                event.event = "SHOW_FAIL";
                // Applies the same ad_3 to ad_2 plus wake mapping as trackPosRequestFail, here
                // resolved from the string position.
                if (AdRequest.AdPos.getPos(pos) == AdRequest.AdPos.ad_3) {
                    event.adPosId = AdRequest.AdPos.ad_2.name();
                    event.wake = true;
                } else {
                    event.adPosId = pos;
                }

                if (passback != null) {
                    event.adPassback = passback;
                }

                if (!TextUtils.isEmpty(contextId)) {
                    event.contextId = contextId;
                }

                Map<String, Object> debugInfo = new HashMap<>();
                debugInfo.put("reason", "" + reason);
                final AdTrackExtra extra = trackExtra;
                if (extra != null) {
                    if (!TextUtils.isEmpty(extra.getState())) {
                        debugInfo.put("state", extra.getState());
                    }
                    if (extra.getTimestamp() != null) {
                        debugInfo.put("time_cost", "" + extra.getTimestamp());
                    }
                }
                event.debugInfo = debugInfo;
                AdDataTrack.uploadEvents(event);
            }
        });
    }

    /**
     * 入口曝光事件上报
     */
    public static void trackEntranceView(final AdPosMetaModel model) {
        // Like trackActionClick, this carries only position and passback and sets no timestamp.
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                AdReportEvent event = new AdReportEvent();
                event.event = "ENTRANCE_VIEW";
                event.adPosId = model.adPosId;
                event.adPassback = model.adPassback;
                AdDataTrack.uploadEvents(event);
            }
        });
    }

    /**
     * Runs on the caller's thread: the AdReportEvent fills itself from the native result and
     * uploads through its own upload().
     */
    public static void trackNativeClose(NativeAdResult result) {
        new AdReportEvent("CLOSE")
                .fillFromNativeResult(result)
                .upload();
    }

    /**
     * A null model is ignored. The material URL (the video URL for video ads, the image URL
     * otherwise) and the dislike reason id and name are added to debugInfo before an inline
     * upload.
     */
    public static void trackDislike(AdLoadUnitModel model, int itemId, String itemName){
        if (model == null){
            return;
        }
        new AdReportEvent("DISLIKE")
                .fillFromUnitModel(model)
                .setPassback(model.getAdPassback())
                .putDebugInfo(model.isVideo() ? "material_url" : "material_url", model.isVideo() ? model.getVideoUrl() : model.getImageUrl())
                .putDebugInfo("dislike_reason_id", itemId)
                .putDebugInfo("dislike_reason_name", itemName)
                .upload();
    }
}
