/*
 * Builds tracking URLs for ad events by filling in macro placeholders, then sends each one through
 * ThirdDataTrackUtil.uploadUrl, or through AdOkHttpUtils.request for comic page views. The events
 * are click, show, download start and success, install start and success, and app active. Each
 * per-event method first walks the model's thirdTrack entries and then its DSP URL list. Each URL
 * goes through replaceMacros or replaceByDspType. replaceMacros applies a replacement set chosen
 * by dspType, then the extra pass for the Tracker whose type equals the track type. The static
 * replacement arrays are shared by every call, and touch coordinates arrive only through an
 * AdTrackExtra, which only the click path passes.
 */
package com.cyvetec.ad.track;

import android.text.TextUtils;

import com.cyvetec.android.arouter.launcher.ARouter;
import com.cyvetec.comic.rest.model.API.ComicDetailResponse;
import com.cyvetec.library.ad.AdLogger;
import com.cyvetec.library.ad.model.AdModel;
import com.cyvetec.library.base.utils.ArrayUtils;
import com.cyvetec.library.businessbase.util.LogUtil;
import com.cyvetec.library.client.ad.api.provider.other.IKKAdService;
import com.cyvetec.library.net.exception.NetException;
import com.cyvetec.library.net.response.NetResponse;
import com.cyvetec.utils.AdOkHttpUtils;

import java.io.IOException;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Desc 第三跟踪上报工具
 */

public class ThirdAdDataTrack {
    /**
     * Matches tokens made of letters, the digits 1 to 9 and underscores, wrapped in double
     * underscores at both ends.
     */
    private static Pattern macroPattern = Pattern.compile("__[a-zA-Z1-9_]+__");
    /**
     * Time-only set: replaceDefaultMacros and the dspType 3 branch of replaceByDspType start from
     * it, before touch and click-id replacements are appended.
     */
    @SuppressWarnings("SpellCheckingInspection")
    private static MacroReplace[] timeReplaces = new MacroReplace[]{
            MacroKey.TS.createMarcoReplace(),
            MacroKey.TS_SECOND.createMarcoReplace()
    };
    /**
     * Applied as a second pass in replaceMacrosForTrackers when the track type equals AD_MASTER's
     * type (3).
     */
    @SuppressWarnings("SpellCheckingInspection")
    private static MacroReplace[] adMasterReplaces = new MacroReplace[]{
            MacroKey.OS.createMarcoReplace(),
            MacroKey.IMEI.createMarcoReplace(),
            MacroKey.MAC.createMarcoReplace(),
            MacroKey.ANDROIDID.createMarcoReplace(),
            MacroKey.ANDROIDID1.createMarcoReplace(),
            MacroKey.IP.createMarcoReplace(),
            MacroKey.TERM.createMarcoReplace(),
            MacroKey.TS.createMarcoReplace(),
            MacroKey.TS_SECOND.createMarcoReplace(),
    };
    /**
     * Second-pass set for MIAO_ZHEN (type 5). It is the same as the uniclick set plus the APP key.
     */
    @SuppressWarnings("SpellCheckingInspection")
    private static MacroReplace[] miaoZhenReplaces = new MacroReplace[]{
            MacroKey.OS.createMarcoReplace(),
            MacroKey.IMEI.createMarcoReplace(),
            MacroKey.MAC.createMarcoReplace(),
            MacroKey.MAC1.createMarcoReplace(),
            MacroKey.ANDROIDID.createMarcoReplace(),
            MacroKey.ANDROIDID1.createMarcoReplace(),
            MacroKey.IP.createMarcoReplace(),
            MacroKey.APP.createMarcoReplace(),
            MacroKey.TS.createMarcoReplace(),
            MacroKey.TS_SECOND.createMarcoReplace(),
    };
    /**
     * Second-pass set for ALI_DONG_FENG (type -10), and also the base set for dspType 1 and 2 in
     * replaceDspOneMacros and replaceDspTwoMacros.
     */
    @SuppressWarnings("SpellCheckingInspection")
    private static MacroReplace[] aliDongFengReplaces = new MacroReplace[]{
            MacroKey.IMEI.createMarcoReplace(),
            MacroKey.TS.createMarcoReplace(),
            MacroKey.TS_SECOND.createMarcoReplace(),
    };
    /**
     * Second-pass set for the Nielsen constant (type 7).
     */
    @SuppressWarnings("SpellCheckingInspection")
    private static MacroReplace[] nielsenReplaces = new MacroReplace[]{
            MacroKey.OS.createMarcoReplace(),
            MacroKey.IMEI.createMarcoReplace(),
            MacroKey.TS.createMarcoReplace(),
            MacroKey.TS_SECOND.createMarcoReplace(),
    };

    /**
     * Second-pass set for the Uniclick constant (type 8).
     */
    @SuppressWarnings("SpellCheckingInspection")
    private static MacroReplace[] uniclickReplaces = new MacroReplace[]{
            MacroKey.OS.createMarcoReplace(),
            MacroKey.IMEI.createMarcoReplace(),
            MacroKey.MAC.createMarcoReplace(),
            MacroKey.MAC1.createMarcoReplace(),
            MacroKey.ANDROIDID.createMarcoReplace(),
            MacroKey.ANDROIDID1.createMarcoReplace(),
            MacroKey.IP.createMarcoReplace(),
            MacroKey.TS.createMarcoReplace(),
            MacroKey.TS_SECOND.createMarcoReplace(),
    };
    /**
     * Base set for dspType 5 in replaceJdMacros, and also the second-pass set for JD_TIAN_GONG
     * (type -50). When both apply, the same keys are run twice over the URL.
     */
    @SuppressWarnings("SpellCheckingInspection")
    private static MacroReplace[] jdTianGongReplaces = new MacroReplace[]{
            MacroKey.IMEIIMEI.createMarcoReplace(),
            MacroKey.TS.createMarcoReplace(),
            MacroKey.TS_SECOND.createMarcoReplace(),
    };

    /**
     * Writes the macro-filled landing URLs onto the model, so the model holds the replaced target
     * web URL and hybrid URL while the raw ones stay untouched. The class lock serializes calls,
     * so the clear-then-set sequence of one call cannot interleave with another call on the same
     * model.
     */
    public synchronized static void replaceMacroUrls(AdModel adModel, AdTrackExtra trackExtra) {
        if (adModel == null) {
            return;
        }
        //清除已经替换的
        adModel.clearMacroReplacedUrl();
        // The raw URLs are read after clearing, so the replacement always starts from the
        // unreplaced source strings rather than from a previously filled result.
        String webUrl = adModel.getTargetWebUrl();
        String hybridUrl = adModel.getHybridUrl();

        // Both URLs go through replaceMacros with the model's own track type, so a matching
        // Tracker's pass is applied on top of the DSP-type set, with touch coordinates taken from
        // trackExtra.
        adModel.setMacroReplacedTargetWebUrl(replaceMacros(webUrl, adModel.dspType, adModel.getTrackType(), adModel
                .getId(), adModel.getRequestId(), trackExtra));
        adModel.setMacroReplacedHybridUrl(replaceMacros(hybridUrl, adModel.dspType, adModel.getTrackType(), adModel
                .getId(), adModel.getRequestId(), trackExtra));
    }

    /**
     * Handles a click: fills the landing URLs, may start a download-address request, then uploads
     * the third-party click URLs and the DSP click URLs. adModel is dereferenced right after
     * replaceMacroUrls, so callers must pass a non-null model.
     */
    public static void trackClick(AdModel adModel, AdTrackExtra trackExtra) {
        replaceMacroUrls(adModel, trackExtra);

        // The download address is requested only when the model says it needs replacing and
        // downLoadUrlStatus is still 0. Any other status skips the request on this click.
        if (adModel.needReplaceDownLoadUrl() && adModel.downLoadUrlStatus == 0) {
            AdLogger.INSTANCE.logWithTag("adDownLoad", "开始请求下载地址");
            ThirdDataTrackUtil.handleAdDownload(adModel);
        }
        if (LogUtil.enabled) {
            LogUtil.logWarn("KK-AD", "ThirdAdDataTrack-->id=" + adModel.getId()
                    + ";adModel=" + adModel
                    + ";target_web_url=" + adModel.getTargetWebUrl()
                    + ";hybrid_url=" + adModel.getHybridUrl());
        }

        // Each thirdTrack entry is replaced with its own track_type rather than the model's, so
        // one click can hit several trackers, each with its own macro pass. Entries with an empty
        // click URL are skipped.
        if (adModel.thirdTrack != null && adModel.thirdTrack.size() > 0) {
            for (AdModel.ThirdTrack thirdTrack : adModel.thirdTrack) {
                if (!TextUtils.isEmpty(thirdTrack.click_event_url)) {
                    String url = replaceMacros(thirdTrack.click_event_url, adModel.dspType, thirdTrack.track_type, adModel
                            .getId(), adModel.getRequestId(), trackExtra);
                    ThirdDataTrackUtil.uploadUrl(url);
                }
            }
        }

        // A non-empty DSP click list takes precedence, and the single getClickEventUrl is used
        // only when the list is null or empty. Unlike the non-click events, these URLs go through
        // replaceMacros, so the click id is not substituted here.
        if (adModel.dspClickEventUrlList != null && adModel.dspClickEventUrlList.length > 0) {
            for (String dspUrl : adModel.dspClickEventUrlList) {
                dspUrl = replaceMacros(dspUrl, adModel.dspType, adModel.getTrackType(), adModel.getId(), adModel
                        .getRequestId(), trackExtra);
                ThirdDataTrackUtil.uploadUrl(dspUrl);
            }
        } else if (!TextUtils.isEmpty(adModel.getClickEventUrl())) {
            // Fallback single click URL. It gets the same DSP-type and tracker passes as the list
            // entries.
            String url = replaceMacros(adModel.getClickEventUrl(), adModel.dspType, adModel.getTrackType(), adModel
                    .getId(), adModel.getRequestId(), trackExtra);
            ThirdDataTrackUtil.uploadUrl(url);
        }

    }

    /**
     * Fallback set for DSP types other than 1, 2, 3 and 5: time macros, then touch coordinates,
     * then the click id. createExtraReplaces or createClickIdReplaces contributes nothing when its
     * input is null.
     */
    private static String replaceDefaultMacros(String url, AdTrackExtra extra, String clickId) {
        MacroReplace[] macroReplaces = ArrayUtils.concat(timeReplaces, createExtraReplaces(extra), createClickIdReplaces
                (clickId));
        return MacroReplaceUtil.replaceMacros(url, macroReplaces);
    }

    /**
     * Set for dspType 5: the JD_TIAN_GONG keys plus touch coordinates and click id, concatenated
     * in that order.
     */
    private static String replaceJdMacros(String url, AdTrackExtra extra, String clickId) {
        MacroReplace[] macroReplaces = ArrayUtils.concat(jdTianGongReplaces, createExtraReplaces(extra), createClickIdReplaces
                (clickId));
        return MacroReplaceUtil.replaceMacros(url, macroReplaces);
    }

    /**
     * Handles an impression. Third-party show URLs are sent first, then either the DSP show list
     * or the single show URL. No AdTrackExtra exists here, so touch macros are never filled on
     * this path.
     */
    public static void trackShow(AdModel adModel) {
        if (adModel.thirdTrack != null && adModel.thirdTrack.size() > 0) {
            for (AdModel.ThirdTrack thirdTrack : adModel.thirdTrack) {
                if (!TextUtils.isEmpty(thirdTrack.show_event_url)) {
                    String url = replaceMacros(thirdTrack.show_event_url, adModel.dspType, thirdTrack.track_type, adModel
                            .getId(), adModel.getRequestId(), null);
                    ThirdDataTrackUtil.uploadUrl(url);
                    if (LogUtil.enabled) {
                        LogUtil.logWarn("KK-AD", "thirdTrack:=url" + url);
                    }
                }
            }
        }

        // The list path uses replaceByDspType with the model's click id, so it substitutes
        // CLICK_ID but applies no tracker pass. The thirdTrack path above does the opposite.
        if (adModel.dspShowEventUrlList != null && adModel.dspShowEventUrlList.length > 0) {
            for (String dspUrl : adModel.dspShowEventUrlList) {
                String replaceUrl = replaceByDspType(adModel.dspType, dspUrl, null,
                        adModel.getClickId());
                ThirdDataTrackUtil.uploadUrl(replaceUrl);
            }
        } else if (!TextUtils.isEmpty(adModel.getShowEventUrl())) {
            // Single show URL, used only when the DSP list is null or empty. DSP types 1, 2 and 5
            // get their DSP set plus the click id.
            if (adModel.dspType == 1) {
                String dspUrl = replaceDspOneMacros(adModel.getShowEventUrl(), null, adModel.getClickId());
                ThirdDataTrackUtil.uploadUrl(dspUrl);
            } else if (adModel.dspType == 2) {
                String dspUrl = replaceDspTwoMacros(adModel.getShowEventUrl(), null, adModel.getClickId());
                ThirdDataTrackUtil.uploadUrl(dspUrl);
            } else if (adModel.dspType == 3) {
                // dspType 3 sends the show URL exactly as stored, with no macro replacement at
                // all.
                ThirdDataTrackUtil.uploadUrl(adModel.getShowEventUrl());
            } else if (adModel.dspType == 5) {
                String jdUrl = replaceJdMacros(adModel.getShowEventUrl(), null, adModel
                        .getClickId());
                ThirdDataTrackUtil.uploadUrl(jdUrl);
            } else {
                // For any other dspType the URL is sent only if the model's track type maps to a
                // Tracker with enableImpression set. For example, type -10 (ALI_DONG_FENG) and
                // types 1 and 2 are false, so nothing is uploaded, and an unknown type yields null
                // and also sends nothing.
                Tracker tracker = Tracker.getTracker(adModel.getTrackType());
                if (tracker != null && tracker.enableImpression) {
                    String url = replaceMacros(adModel.getShowEventUrl(), adModel.dspType, tracker.type, adModel.getId(),
                            adModel.getRequestId(), null);
                    ThirdDataTrackUtil.uploadUrl(url);
                }
            }
        }
    }

    /**
     * Reports download start. It follows the same two-stage pattern as the other lifecycle events:
     * thirdTrack entries through replaceMacros with their own track_type, then DSP URLs through
     * replaceByDspType with the click id. A null model is ignored.
     */
    public static void trackDownStart(AdModel adModel) {
        if (adModel == null) {
            return;
        }
        if (LogUtil.enabled) {
            LogUtil.logWarn("KK-AD", "ThirdAdDataTrack-->onAdDownStart-->id=" + adModel.getId()
                    + ";adModel=" + adModel
                    + ";target_web_url=" + adModel.getTargetWebUrl()
                    + ";hybrid_url=" + adModel.getHybridUrl());
        }
        if (adModel.thirdTrack != null && adModel.thirdTrack.size() > 0) {
            for (AdModel.ThirdTrack thirdTrack : adModel.thirdTrack) {
                if (!TextUtils.isEmpty(thirdTrack.download_start_url)) {
                    String url = replaceMacros(thirdTrack.download_start_url, adModel.dspType, thirdTrack.track_type, adModel
                            .getId(), adModel.getRequestId(), null);
                    ThirdDataTrackUtil.uploadUrl(url);

                    if (LogUtil.enabled) {
                        LogUtil.logWarn("KK-AD", "thirdTrack:=url" + url);
                    }
                }
            }
        }

        // Unlike trackShow, there is no single-URL fallback here; a null or empty list sends
        // nothing on the DSP side.
        if (adModel.dspDownStartUrlList != null && adModel.dspDownStartUrlList.length > 0) {
            for (String dspUrl : adModel.dspDownStartUrlList) {
                String replaceUrl = replaceByDspType(adModel.dspType, dspUrl, null,
                        adModel.getClickId());
                ThirdDataTrackUtil.uploadUrl(replaceUrl);
            }
        }
    }

    /**
     * Reports download success, using download_success_url and dspDownSuccessUrlList in the same
     * two-stage pattern as trackDownStart.
     */
    public static void trackDownSuccess(AdModel adModel) {
        if (adModel == null) {
            return;
        }
        if (LogUtil.enabled) {
            LogUtil.logWarn("KK-AD", "ThirdAdDataTrack-->onAdDownSuccess-->id=" + adModel.getId()
                    + ";adModel=" + adModel
                    + ";target_web_url=" + adModel.getTargetWebUrl()
                    + ";hybrid_url=" + adModel.getHybridUrl());
        }
        if (adModel.thirdTrack != null && adModel.thirdTrack.size() > 0) {
            for (AdModel.ThirdTrack thirdTrack : adModel.thirdTrack) {
                if (!TextUtils.isEmpty(thirdTrack.download_success_url)) {
                    String url = replaceMacros(thirdTrack.download_success_url, adModel.dspType, thirdTrack.track_type, adModel
                            .getId(), adModel.getRequestId(), null);
                    ThirdDataTrackUtil.uploadUrl(url);

                    if (LogUtil.enabled) {
                        LogUtil.logWarn("KK-AD", "thirdTrack:=url" + url);
                    }
                }
            }
        }
        if (adModel.dspDownSuccessUrlList != null && adModel.dspDownSuccessUrlList.length > 0) {
            for (String dspUrl : adModel.dspDownSuccessUrlList) {
                String replaceUrl = replaceByDspType(adModel.dspType, dspUrl, null,
                        adModel.getClickId());
                ThirdDataTrackUtil.uploadUrl(replaceUrl);
            }
        }
    }

    /**
     * Reports install start, using install_start_url and dspInstallStartUrlList in the same
     * two-stage pattern.
     */
    public static void trackInstallStart(AdModel adModel) {
        if (adModel == null) {
            return;
        }
        if (LogUtil.enabled) {
            LogUtil.logWarn("KK-AD", "ThirdAdDataTrack-->onAdInstallStart-->id=" + adModel.getId()
                    + ";adModel=" + adModel
                    + ";target_web_url=" + adModel.getTargetWebUrl()
                    + ";hybrid_url=" + adModel.getHybridUrl());
        }
        if (adModel.thirdTrack != null && adModel.thirdTrack.size() > 0) {
            for (AdModel.ThirdTrack thirdTrack : adModel.thirdTrack) {
                if (!TextUtils.isEmpty(thirdTrack.install_start_url)) {
                    String url = replaceMacros(thirdTrack.install_start_url, adModel.dspType, thirdTrack.track_type, adModel
                            .getId(), adModel.getRequestId(), null);
                    ThirdDataTrackUtil.uploadUrl(url);

                    if (LogUtil.enabled) {
                        LogUtil.logWarn("KK-AD", "thirdTrack:=url" + url);
                    }
                }
            }
        }
        if (adModel.dspInstallStartUrlList != null && adModel.dspInstallStartUrlList.length > 0) {
            for (String dspUrl : adModel.dspInstallStartUrlList) {
                String replaceUrl = replaceByDspType(adModel.dspType, dspUrl, null,
                        adModel.getClickId());

                ThirdDataTrackUtil.uploadUrl(replaceUrl);
            }
        }
    }

    /**
     * Reports install success, using install_success_url and dspInstallSuccessUrlList in the same
     * two-stage pattern.
     */
    public static void trackInstallSuccess(AdModel adModel) {
        if (adModel == null) {
            return;
        }
        if (LogUtil.enabled) {
            LogUtil.logWarn("KK-AD", "ThirdAdDataTrack-->onAdInstallSuccess-->id=" + adModel.getId()
                    + ";adModel=" + adModel
                    + ";target_web_url=" + adModel.getTargetWebUrl()
                    + ";hybrid_url=" + adModel.getHybridUrl());
        }
        if (adModel.thirdTrack != null && adModel.thirdTrack.size() > 0) {
            for (AdModel.ThirdTrack thirdTrack : adModel.thirdTrack) {
                if (!TextUtils.isEmpty(thirdTrack.install_success_url)) {
                    String url = replaceMacros(thirdTrack.install_success_url, adModel.dspType, thirdTrack.track_type, adModel
                            .getId(), adModel.getRequestId(), null);
                    ThirdDataTrackUtil.uploadUrl(url);

                    if (LogUtil.enabled) {
                        LogUtil.logWarn("KK-AD", "thirdTrack:=url" + url);
                    }
                }
            }
        }
        if (adModel.dspInstallSuccessUrlList != null && adModel.dspInstallSuccessUrlList.length > 0) {
            for (String dspUrl : adModel.dspInstallSuccessUrlList) {
                String replaceUrl = replaceByDspType(adModel.dspType, dspUrl, null,
                        adModel.getClickId());
                ThirdDataTrackUtil.uploadUrl(replaceUrl);
            }
        }
    }

    /**
     * Reports app activation, using app_active_url and the dspAppActiveUrlListt field, whose name
     * is used as it stands.
     */
    public static void trackAppActive(AdModel adModel) {
        if (adModel == null) {
            return;
        }
        if (LogUtil.enabled) {
            LogUtil.logWarn("KK-AD", "ThirdAdDataTrack-->onAdAppActive-->id=" + adModel.getId()
                    + ";adModel=" + adModel
                    + ";target_web_url=" + adModel.getTargetWebUrl()
                    + ";hybrid_url=" + adModel.getHybridUrl());
        }
        if (adModel.thirdTrack != null && adModel.thirdTrack.size() > 0) {
            for (AdModel.ThirdTrack thirdTrack : adModel.thirdTrack) {
                if (!TextUtils.isEmpty(thirdTrack.app_active_url)) {
                    String url = replaceMacros(thirdTrack.app_active_url, adModel.dspType, thirdTrack.track_type, adModel
                            .getId(), adModel.getRequestId(), null);
                    ThirdDataTrackUtil.uploadUrl(url);

                    if (LogUtil.enabled) {
                        LogUtil.logWarn("KK-AD", "thirdTrack:=url" + url);
                    }
                }
            }
        }
        if (adModel.dspAppActiveUrlListt != null && adModel.dspAppActiveUrlListt.length > 0) {
            for (String dspUrl : adModel.dspAppActiveUrlListt) {
                String replaceUrl = replaceByDspType(adModel.dspType, dspUrl, null,
                        adModel.getClickId());
                ThirdDataTrackUtil.uploadUrl(replaceUrl);
            }
        }
    }

    /**
     * Picks the DSP-level replacement set from dspType alone and never applies a Tracker pass. For
     * example, dspType 5 goes to replaceJdMacros, while 0 or any other unlisted value falls to
     * replaceDefaultMacros.
     */
    private static String replaceByDspType(int dspType, String dspUrl, AdTrackExtra trackExtra,
                                           String clickId) {
        String replaceUrl;
        if (dspType == 1) {
            replaceUrl = replaceDspOneMacros(dspUrl, trackExtra, clickId);
        } else if (dspType == 2) {
            replaceUrl = replaceDspTwoMacros(dspUrl, trackExtra, clickId);
        } else if (dspType == 3) {
            // Builds the same concatenation as replaceDefaultMacros, inline.
            MacroReplace[] macroReplaces = ArrayUtils.concat(timeReplaces, createExtraReplaces(trackExtra), createClickIdReplaces(clickId));
            replaceUrl = MacroReplaceUtil.replaceMacros(dspUrl, macroReplaces);
        } else if (dspType == 5) {
            replaceUrl = replaceJdMacros(dspUrl, trackExtra, clickId);
        } else {
            replaceUrl = replaceDefaultMacros(dspUrl, trackExtra, clickId);
        }
        return replaceUrl;
    }

    /**
     * Sends a comic page-view URL. It does nothing unless the response is non-null, has a positive
     * id and a positive track type, and carries a non-empty pv URL.
     */
    public static void trackPv(ComicDetailResponse comicDetailResponse) {
        if (comicDetailResponse == null
                || comicDetailResponse.getId() <= 0
                || comicDetailResponse.getTrackType() <= 0
                || TextUtils.isEmpty(comicDetailResponse.getPvUrl())) {
            return;
        }

        String pvUrl = comicDetailResponse.getPvUrl();
        int trackType = comicDetailResponse.getTrackType();
        LogUtil.logTagged("KK-AD", String.format(Locale.US, "pv_url=%s,track_type=%d", pvUrl, trackType));
        // dspType 0 selects the default set. adId -1 with a null requestId means an APPS_FLYER
        // pass leaves {clickid} in place, because replaceDeviceMacros needs id > 0 and a non-empty
        // requestId.
        pvUrl = replaceMacros(pvUrl, 0, trackType, -1, null, null);
        // Unlike the other paths, the request goes straight through AdOkHttpUtils rather than
        // uploadUrl. Both callbacks are empty, so the result of the request is not acted on.
        AdOkHttpUtils.request(pvUrl, new AdOkHttpUtils.OkCallback() {
            @Override
            public void onSuccess(NetResponse response) throws IOException {
            }

            @Override
            public void onFailure(NetException exception) {
            }
        });
    }

    /**
     * Fills and uploads an arbitrary URL with no model. dspType 0 gives the default set, then the
     * pass for the Tracker whose type equals trackType. adId 0 keeps {clickid} from being filled.
     */
    public static void trackUrlByType(int trackType, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        url = replaceMacros(url, 0, trackType, 0, null, null);
        ThirdDataTrackUtil.uploadUrl(url);
    }

    /**
     * Like trackUrlByType but takes dspType, track type, id and request id from the model, so an
     * APPS_FLYER pass can fill {clickid} as "id_requestId". The model must be non-null once the
     * URL is non-empty.
     */
    public static void trackModelUrl(AdModel model, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        url = replaceMacros(url, model.dspType, model.getTrackType(), model.getId(), model.getRequestId(), null);
        ThirdDataTrackUtil.uploadUrl(url);
    }

    /**
     * Applies the same replacement as trackUrlByType with the same arguments.
     */
    public static void trackRawUrlByType(int trackType, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        url = replaceMacros(url, 0, trackType, 0, null, null);
        ThirdDataTrackUtil.uploadUrl(url);
    }

    /**
     * Runs every Tracker constant as a candidate; replaceMacrosForTrackers keeps only the one
     * whose type matches trackType.
     */
    private static String replaceMacros(String macroUrl, int dspType, int trackType, long adId, String requestId, AdTrackExtra trackExtra) {
        return replaceMacrosForTrackers(macroUrl, dspType, trackType, adId, requestId, trackExtra, Tracker.values());
    }

    /**
     * Two passes. First the DSP-type set, with a null click id so CLICK_ID is never filled here;
     * then the pass for each given tracker whose type equals trackType. The Tracker types are all
     * distinct, so at most one tracker pass runs. For example, dspType 0 with trackType 3 gets the
     * default set and then adMasterReplaces.
     */
    private static String replaceMacrosForTrackers(String macroUrl, int dspType, int trackType, long adId, String requestId,
                                                   AdTrackExtra trackExtra, Tracker... trackers) {
        String replacedUrl = replaceByDspType(dspType, macroUrl, trackExtra, null);

        // Matching trackers with no case below, such as KK_TYPE_1, TALKING_DATA and RE_YUN, and a
        // trackType that matches no constant (such as 0), leave the first-pass result unchanged.
        if (trackers != null && trackers.length > 0) {
            for (Tracker tracker : trackers) {
                if (tracker.type != trackType) {
                    continue;
                }
                switch (tracker) {
                    case AD_MASTER:
                        replacedUrl = MacroReplaceUtil.replaceMacros(replacedUrl, adMasterReplaces);
                        break;
                    case DOUBLE_CLICK:
                        // This pass uses literal "ord=[timestamp]" and "dc_rdid=" patterns instead
                        // of a MacroReplace set.
                        replacedUrl = replaceTimestampMacros(replacedUrl);
                        break;
                    case MIAO_ZHEN:
                        replacedUrl = MacroReplaceUtil.replaceMacros(replacedUrl, miaoZhenReplaces);
                        break;
                    case ALI_DONG_FENG:
                        replacedUrl = MacroReplaceUtil.replaceMacros(replacedUrl, aliDongFengReplaces);
                        break;
                    case APPS_FLYER:
                        // The only pass that uses the ad id and request id, which it does to build
                        // the {clickid} value.
                        replacedUrl = replaceDeviceMacros(replacedUrl, adId, requestId);
                        break;
                    case Nielsen:
                        replacedUrl = MacroReplaceUtil.replaceMacros(replacedUrl, nielsenReplaces);
                        break;
                    case Uniclick:
                        replacedUrl = MacroReplaceUtil.replaceMacros(replacedUrl, uniclickReplaces);
                        break;
                    case GUANG_DIAN_TONG:
                        // Refills only the touch-coordinate macros. With a null trackExtra, as on
                        // every non-click path, this adds no replacements.
                        MacroReplace[] macroReplaces = createExtraReplaces(trackExtra);
                        replacedUrl = MacroReplaceUtil.replaceMacros(replacedUrl, macroReplaces);
                        break;
                    case JD_TIAN_GONG:
                        replacedUrl = MacroReplaceUtil.replaceMacros(replacedUrl, jdTianGongReplaces);
                        break;
                }
            }
        }
        // Logs both the raw and the replaced URL, so debug builds show exactly which macros each
        // pass filled.
        if (LogUtil.enabled) {
            LogUtil.logWarn("KK-AD", String.format(Locale.US,
                    "ThirdAdDataTrack-->replace id='%s',type=%d,url='%s',replacedUrl='%s'",
                    adId, trackType, macroUrl, replacedUrl));
        }
        return replacedUrl;
    }

    /**
     * 替换 {imei}、{imeimd5}、{clickid}、{android_id} 宏
     */
    private static String replaceDeviceMacros(String url, long id, String requestId) {
        // Each replacement is skipped entirely when the IKKAdService cannot be obtained from
        // ARouter, and the URL is then returned with its braces intact.
        if (url == null) return null;
        IKKAdService adService = ARouter.getInstance().navigation(IKKAdService.class);
        if (adService != null) {
            // Both {imei} and {imeimd5} are filled only while adService.isAdShowing() returns
            // false. Otherwise the placeholder stays in the URL.
            if (url.contains("{imei}") && !adService.isAdShowing()) {
                url = url.replace("{imei}", adService.getAdPosition());
            }
            if (url.contains("{imeimd5}") && !adService.isAdShowing()) {
                url = url.replace("{imeimd5}", adService.getAdKey());
            }
            //广告ID + requestID
            if (url.contains("{clickid}") && id > 0 && !TextUtils.isEmpty(requestId)) {
                // The value joins the ad id and request id with an underscore. For example, id 123
                // and requestId "abc" give "123_abc".
                url = url.replace("{clickid}", id + "_" + requestId);
            }
            // The placeholder is left in place when getAdAppId returns an empty string.
            if (url.contains("{android_id}") && !TextUtils.isEmpty(adService.getAdAppId())) {
                url = url.replace("{android_id}", adService.getAdAppId());
            }
        }

        return url;
    }

    /**
     * Fills the literal patterns used by the DOUBLE_CLICK pass, and only when IKKAdService is
     * available.
     */
    @SuppressWarnings("SpellCheckingInspection")
    private static String replaceTimestampMacros(String url) {
        if (url == null) return null;
        IKKAdService adService = ARouter.getInstance().navigation(IKKAdService.class);
        if (adService != null) {
            // Only the exact "ord=[timestamp]" text is replaced, becoming "ord=" followed by the
            // current epoch milliseconds at call time, so each upload carries a fresh value.
            if (url.contains("ord=[timestamp]")) {
                url = url.replace("ord=[timestamp]", "ord=" + System.currentTimeMillis());
            }
            // The app id is inserted right after every "dc_rdid=". If a value already follows, the
            // app id ends up in front of it rather than replacing it.
            if (url.contains("dc_rdid=") && !adService.getAdAppId().isEmpty()) {
                url = url.replace("dc_rdid=", "dc_rdid=" + adService.getAdAppId());
            }

        }

        return url;
    }

    /**
     * Third-party tracker kinds keyed by the numeric track type carried on ads and thirdTrack
     * entries. type selects the extra macro pass in replaceMacrosForTrackers, and enableImpression
     * gates the single show-URL fallback in trackShow.
     */
    public enum Tracker {
        GUANG_DIAN_TONG(-31, "美数广点通", "", true, true),
        ALI_DONG_FENG(-10, "阿里东风", "", false, true),
        KK_TYPE_1(-1, "kk_type_1", "", true, true),
        KK_TYPE_2(-2, "kk_type_2", "", true, true),
        TALKING_DATA(1, "TalkingData", "lnk0.com", false, true),
        RE_YUN(2, "热云", "uri6.com", false, true),
        AD_MASTER(3, "AdMaster", "admaster.com.cn", true, true),
        DOUBLE_CLICK(4, "DoubleClick", "ad.doubleclick.net", true, true),
        MIAO_ZHEN(5, "秒针", "miaozhen.com", true, true),
        APPS_FLYER(6, "appsFlyer", "appsflyer.com", true, true),
        Nielsen(7, "Nielsen", "appsflyer.com", true, true),
        Uniclick(8, "Uniclick", "", true, true),
        JD_TIAN_GONG(-50, "京东天宫", "", true, true);

        public int type;
        public String name;
        public String host;
        /**
         * Read only by trackShow's fallback branch. Constants with false here skip that single
         * show URL, but their thirdTrack show URLs are still sent.
         */
        public boolean enableImpression;//是否允许曝光上报
        public boolean enable;

        Tracker(int type, String name, String host, boolean enableImpression, boolean enable) {
            this.type = type;
            this.name = name;
            this.host = host;
            this.enableImpression = enableImpression;
            this.enable = enable;
        }

        /**
         * Linear scan over all constants; returns the first one with the given type, or null for
         * an unknown type such as 0.
         */
        public static Tracker getTracker(int type) {
            for (Tracker tracker : Tracker.values()) {
                if (tracker.type == type) {
                    return tracker;
                }
            }
            return null;
        }

        /**
         * enableImpression is not included in this string.
         */
        @Override
        public String toString() {
            return "Tracker{" +
                    "type=" + type +
                    ", name='" + name + '\'' +
                    ", host='" + host + '\'' +
                    ", enable=" + enable +
                    '}';
        }
    }

    /**
     * Builds ALI_DONG_FENG's keys plus touch coordinates and click id for dspType 2.
     * replaceDspOneMacros builds the same set for dspType 1.
     */
    @SuppressWarnings("SpellCheckingInspection")
    private static String replaceDspTwoMacros(String replaceUrl, AdTrackExtra trackExtra, String clickId) {
        MacroReplace[] macroReplaces = ArrayUtils.concat(aliDongFengReplaces, createExtraReplaces(trackExtra), createClickIdReplaces(clickId));
        return MacroReplaceUtil.replaceMacros(replaceUrl, macroReplaces);
    }

    /**
     * Set for dspType 1, built the same way as the dspType 2 set.
     */
    @SuppressWarnings("SpellCheckingInspection")
    private static String replaceDspOneMacros(String replaceUrl, AdTrackExtra trackExtra, String clickId) {
        MacroReplace[] macroReplaces = ArrayUtils.concat(aliDongFengReplaces, createExtraReplaces(trackExtra), createClickIdReplaces(clickId));
        return MacroReplaceUtil.replaceMacros(replaceUrl, macroReplaces);
    }

    /**
     * Returns the four touch-coordinate replacements, or null when there is no extra, in which
     * case the concatenating callers add no touch entries.
     */
    private static MacroReplace[] createExtraReplaces(AdTrackExtra trackExtra) {
        if (trackExtra != null) {
            MacroReplace[] extraReplace = new MacroReplace[4];
            // Negative down coordinates become -999. For example, getTouchX() of -1 gives "-999",
            // and 0 is kept as "0".
            int downX = trackExtra.getTouchX() >= 0 ? trackExtra.getTouchX() : -999;
            int downY = trackExtra.getTouchY() >= 0 ? trackExtra.getTouchY() : -999;
            extraReplace[0] = MacroKey.DOWN_X.createMarcoReplace(String.valueOf(downX));
            extraReplace[1] = MacroKey.DOWN_Y.createMarcoReplace(String.valueOf(downY));
            // The up coordinates are passed through as given, with no -999 substitution, so a
            // negative value appears literally.
            extraReplace[2] = MacroKey.UP_X.createMarcoReplace(String.valueOf(trackExtra.getUpX()));
            extraReplace[3] = MacroKey.UP_Y.createMarcoReplace(String.valueOf(trackExtra.getUpY()));
            return extraReplace;
        }
        return null;
    }

    /**
     * Null and empty click ids both give null, so no CLICK_ID replacement is added and the macro
     * stays in the URL.
     */
    private static MacroReplace[] createClickIdReplaces(String clickId) {
        if (clickId == null || clickId.isEmpty()) {
            return null;
        }
        return new MacroReplace[]{
                MacroKey.CLICK_ID.createMarcoReplace(clickId),
        };
    }
}
