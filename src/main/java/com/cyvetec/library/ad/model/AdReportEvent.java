/*
 * One ad report record serialized with Gson field names. It is built with an event name and filled
 * either through chained setters or by copying from an `AdLoadUnitModel` or a `NativeAdResult`,
 * with extra keys in `debugInfo`. `upload` hands the event to `AdUploadManager` as a one-element
 * array, and `toJsonString` renders it as a one-element JSON list.
 */
package com.cyvetec.library.ad.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.cyvetec.library.ad.nativ.AdLoadUnitModel;
import com.cyvetec.library.ad.track.AdUploadManager;
import com.cyvetec.library.ad.utils.AdUtils;
import com.cyvetec.library.base.annotation.WorkerThread;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class AdReportEvent {

    @SerializedName("event")
    public String event;

    /**
     * Set at construction time; the event-name constructor stamps it again.
     */
    @SerializedName("timestamp")
    public long timestamp = System.currentTimeMillis();

    @SerializedName("pos")
    public Integer pos = 0;

    @SerializedName("creative_type")
    public int creativeType = 1;

    @SerializedName("ad_passback")
    public String adPassback;

    @SerializedName("ad_pos_id")
    public String adPosId;

    @SerializedName("unit_id")
    public String unitId;

    @SerializedName("context_id")
    public String contextId;

    @SerializedName("ad_platform_id")
    public Integer adPlatformId;

    @SerializedName("topic_id")
    public long topicId;

    @SerializedName("comic_id")
    public int comicId;

    /**
     * Starts empty, so `put` calls never need a null check unless the map is replaced from
     * outside.
     */
    @SerializedName("debug_info")
    public Map<String, Object> debugInfo = new HashMap<>();

    @SerializedName("request_id")
    public String requestId;

    @SerializedName("post_id")
    public long postId;

    @SerializedName("post_compilation_id")
    public long postCompilationId;

    @SerializedName("post_sub_struct_type")
    public String postSubStructType;

    @SerializedName("sdk_preload_ad")
    public Boolean sdkPreloadAd;

    @SerializedName("wake")
    public Boolean wake;

    public AdReportEvent() {
    }

    public AdReportEvent(String event) {
        this.event = event;
        this.timestamp = System.currentTimeMillis();
    }

    /**
     * The code is stored as a string, so 404 goes in as "404" under "error_code".
     */
    public void putError(int code, String errMsg) {
        debugInfo.put("error_code", String.valueOf(code));
        debugInfo.put("error_msg", errMsg);
    }

    /**
     * Empty or null keys are ignored; a null value is still stored.
     */
    public AdReportEvent putDebugInfo(String key, Object value) {
        if (TextUtils.isEmpty(key))
            return this;
        debugInfo.put(key, value);
        return this;
    }

    public AdReportEvent setPosId(String posId) {
        adPosId = posId;
        return this;
    }

    /**
     * An empty passback leaves the previous value untouched rather than clearing it.
     * `setContextId` below follows the same rule.
     */
    public AdReportEvent setPassback(String passback) {
        if (TextUtils.isEmpty(passback))
            return this;
        adPassback = passback;
        return this;
    }

    public AdReportEvent setContextId(String contextId) {
        if (TextUtils.isEmpty(contextId))
            return this;
        this.contextId = contextId;
        return this;
    }

    /**
     * Overwrites passback, platform, position id and unit id even with null values. `contextId` is
     * only replaced when the model has a non-empty one.
     */
    public AdReportEvent fillFromUnitModel(AdLoadUnitModel adUnitModel) {
        if (adUnitModel == null)
            return this;
        adPassback = adUnitModel.getAdPassback();
        // The platform id source depends on `isNeedTrackPlatform`: true takes `platformId()`,
        // false takes `trackPlatformId()`.
        if (adUnitModel.isNeedTrackPlatform()) {
            adPlatformId = adUnitModel.platformId();
        } else {
            adPlatformId = adUnitModel.trackPlatformId();
        }
        adPosId = adUnitModel.getAdPosId();
        unitId = adUnitModel.unitId();
        String contextId = adUnitModel.contextId();
        if (!TextUtils.isEmpty(contextId))
            this.contextId = contextId;
        return this;
    }

    public AdReportEvent fillFromNativeResult(NativeAdResult nativeAdResult) {
        if (nativeAdResult == null) {
            return this;
        }
        // Values are mapped from fields with different names, such as the description into
        // adPassback and the imageUrl (the ad position id) into adPosId; callers read these report
        // fields under those meanings.
        adPassback = nativeAdResult.getDescription();
        // Unlike `fillFromUnitModel`, this also overwrites `creativeType` with the result's
        // position.
        adPlatformId = nativeAdResult.getAdTypeCode();
        adPosId = nativeAdResult.getImageUrl();
        unitId = nativeAdResult.getTitle();
        creativeType = nativeAdResult.getPosition();

        String contextId = nativeAdResult.getActionUrl();
        if (!TextUtils.isEmpty(contextId))
            this.contextId = contextId;
        return this;
    }

    /**
     * Wraps this single event in an array; batching of several events is left to callers of
     * `AdUploadManager`.
     */
    public void upload() {
        AdUploadManager.INSTANCE.trackAdUpload(new AdReportEvent[]{this});
    }

    /**
     * Serializes a one-element list, so the output is a JSON array even for a single event.
     */
    @WorkerThread
    public static String toJsonString(AdReportEvent event) {
        return AdUtils.toJson(Collections.singletonList(event));
    }
}
