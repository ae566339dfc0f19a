/*
 * Assembles the parameters of an ad request and produces an AdRequest from them. buildParams
 * should run before build. It writes position-specific values from a positional params array, an
 * optional SDK section with a buyer id and a membership flag into one JSON object. It then stores
 * that object, its text and its Base64 form. build copies those values and the setter values into
 * a new AdRequest and adds the secret from the ad service. A static flag shared by all builders
 * decides whether the buyer id is read from a cache or fetched directly.
 */
package com.cyvetec.ad.net;

import android.text.TextUtils;
import android.util.Base64;

import androidx.collection.LongSparseArray;

import com.cyvetec.android.arouter.launcher.ARouter;
import com.cyvetec.library.ad.IAdPlatform;
import com.cyvetec.library.ad.utils.AdLogger;
import com.cyvetec.library.base.Global;
import com.cyvetec.library.base.utils.ThreadPoolUtils;
import com.cyvetec.library.client.ad.api.provider.internal.IAdApiInternalService;
import com.cyvetec.library.client.ad.api.provider.other.IKKAdService;
import com.cyvetec.library.client.pay.api.provider.external.IKKMemberService;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Builder {
    private AdRequest.AdPos adPosId;
    private JSONObject paramJsonObj;
    private String paramMapString;
    private String encodeParamMap;
    private int gender;
    /**
     * Written as key:value pairs by putWakeAndShowTimes. LongSparseArray keeps its keys in
     * ascending order, so the output is ordered by key.
     */
    private LongSparseArray<Long> lastShowTimes = new LongSparseArray<>();
    private String adPosRequestInfos;
    private String unitId;
    private String contextId;//场景ID
    private String subStructType;//子类型

    public Builder() {
    }

    public Builder(AdRequest.AdPos adPosId) {
        this.adPosId = adPosId;
    }

    /**
     * Names for putAdParams by position: params[0] is comic_id, params[1] is topic_id, and so on.
     */
    private static final String[] paramKeys = {"comic_id", "topic_id", "ad_target_ids", "comic_recharge_status"};

    /**
     * Skips null or empty entries without shifting later ones, and ignores entries past the
     * fourth. For example, {"12", null, "7"} yields comic_id=12 and ad_target_ids=7.
     * continuous_reading is 1 when the ad service exists and reports ads enabled, otherwise 2.
     */
    private void putAdParams(Object[] params, JSONObject paramJson) throws JSONException {
        if (params == null || params.length == 0 || paramJson == null) return;
        for (int i = 0; i < params.length; i++) {
            if (i >= paramKeys.length) break;
            if (params[i] == null || TextUtils.isEmpty(params[i].toString())) continue;
            paramJson.put(paramKeys[i], params[i]);
        }
        IKKAdService adApi = ARouter.getInstance().navigation(IKKAdService.class);
        if (adApi != null && adApi.isAdEnabled()) {
            paramJson.put("continuous_reading", 1);
        } else {
            paramJson.put("continuous_reading", 2);
        }
    }

    private void putWakeAndShowTimes(Object[] params, JSONObject paramJson) throws JSONException {
        if (params == null || params.length == 0 || paramJson == null) return;
        // params[0] is sent as open_cnt unchanged. params[1], if present, must be a Boolean and
        // becomes is_wake 1 or 0, which AdRequest.isWake reads back.
        paramJson.put("open_cnt", params[0]);
        //是否唤醒
        if (params.length > 1) {
            paramJson.put(AdRequest.PARAM_IS_WAKE, ((boolean) params[1]) ? 1 : 0);
        }
        // Entries {3:100, 5:200} produce "3:100,5:200", with no comma after the last pair. The key
        // is left out when the array is empty.
        if (lastShowTimes.size() > 0) {
            int lastShowTimesLength = lastShowTimes.size();
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < lastShowTimesLength; i++) {
                builder.append(lastShowTimes.keyAt(i));
                builder.append(':');
                builder.append(lastShowTimes.valueAt(i));
                if (i != lastShowTimesLength - 1) {
                    builder.append(',');
                }
            }
            paramJson.put("last_show_time", builder.toString());
        }
    }

    private void putPosSpecificParams(Object[] params, JSONObject paramJson) throws JSONException {
        // Each case reads fixed indexes, so callers must pass enough params: two for ad_21, ad_22
        // and ad_25, and three for ad_29. Too few throws ArrayIndexOutOfBoundsException, which
        // AdLoader reports through onError. Positions without a case add nothing.
        if (params == null || params.length <= 0 || adPosId == null) return;
        switch (adPosId) {
            case ad_1:
            case ad_18:
            case ad_comic_ending_feed:
            case float_ad_bottom_left:
                putAdParams(params, paramJson);
                break;
            case ad_2:
                putWakeAndShowTimes(params, paramJson);
                break;
            case ad_7:
                paramJson.put("tab_index", params[0]);
                break;
            case ad_11:
                paramJson.put("refresh", params[0]);
                break;
            case ad_20:
            case ad_23:
                //ad_23 帖子编号
                paramJson.put("post_id", params[0]);
                break;
            case ad_21:
            case ad_22:
            case ad_25:
                paramJson.put("tab_index", params[0]);
                paramJson.put("secondary_tab", params[1]);
                break;
            case ad_29:
                paramJson.put("post_compilation_id", params[0]);
                paramJson.put("post_id", params[1]);
                paramJson.put("post_sub_struct_type", params[2]);
                break;
            default:
                break;
        }
    }

    /**
     * All steps write into one object in a fixed order. vip_status is 1 for members and 2
     * otherwise, and it is absent when the member service is unavailable.
     */
    Builder buildParams(Object[] params) throws JSONException {
        JSONObject paramJson = new JSONObject();
        putPosSpecificParams(params, paramJson);
        putSdkParams(paramJson);

        IKKMemberService memberService = ARouter.getInstance().navigation(IKKMemberService.class);
        if (memberService != null) {
            paramJson.put("vip_status", memberService.isMember(Global.getContext()) ? 1 : 2);
        }

        this.paramJsonObj = paramJson;
        this.paramMapString = paramJson.toString();
        // Encodes the default-charset bytes with - and _ in place of + and / and with no line
        // breaks.
        this.encodeParamMap = Base64.encodeToString(this.paramMapString.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP);
        return this;
    }

    /**
     * Adds sdk_params only for a non-empty buyer id, in the form
     * [{"ad_platform_id":38,"customized_params":{"buyer_id":id}}].
     */
    private void putSdkParams(JSONObject paramJson) throws JSONException {
        final String buyerId = resolveBuyerId();
        if (buyerId == null || buyerId.isEmpty()) return;

        JSONArray sdkParams = new JSONArray();
        JSONObject sdkParam = new JSONObject();
        sdkParam.put("ad_platform_id", 38);

        JSONObject extra = new JSONObject();
        extra.put("buyer_id", buyerId);
        sdkParam.put("customized_params", extra);

        sdkParams.put(sdkParam);
        paramJson.put("sdk_params", sdkParams);
    }

    /**
     * true until a background fetch finishes, and shared by every Builder in the process.
     */
    private static AtomicBoolean buyerIdFetchPending = new AtomicBoolean(true);

    /**
     * While the flag is set, each call submits a background fetchBuyerId and answers at once with
     * the internal service's getAdInfo value, or with "" when that service is missing. Once a
     * fetch has completed, calls fetch synchronously. A null or empty result makes putSdkParams
     * skip the SDK section.
     */
    private String resolveBuyerId() {
        String buyerId;
        if (buyerIdFetchPending.get()) {
            ThreadPoolUtils.submit(new Runnable() {
                @Override
                public void run() {
                    fetchBuyerId();
                    // Cleared only after the fetch returns, so calls made in the meantime also
                    // take the cached path.
                    buyerIdFetchPending.set(false);
                }
            });
            long start = System.currentTimeMillis();
            IAdApiInternalService adService = ARouter.getInstance().navigation(IAdApiInternalService.class);
            if (adService != null) {
                buyerId = adService.getAdInfo();
                AdLogger.debug("buyerId", "直接使用缓存: " + buyerId + ";耗时：" + (System.currentTimeMillis() - start));
            } else {
                buyerId = "";
            }
        } else {
            buyerId = fetchBuyerId();
        }
        return buyerId;
    }

    private String fetchBuyerId() {
        // Looks up the platform registered under "ad_platform" with key "38". A missing platform
        // or an empty id returns null, and a found id is passed to trackAd before it is returned.
        IAdPlatform platform = (IAdPlatform) ARouter.getInstance().navigation("ad_platform", String.valueOf(38));
        if (platform == null) return null;
        final String buyerId = platform.getPlatformId();
        if (buyerId == null || buyerId.isEmpty()) return null;

        IAdApiInternalService adService = ARouter.getInstance().navigation(IAdApiInternalService.class);
        if (adService != null) {
            adService.trackAd(buyerId);
        }
        AdLogger.debug("buyerId", "写缓存：" + buyerId);
        return buyerId;
    }

    public Builder setGender(int gender) {
        this.gender = gender;
        return this;
    }

    public Builder setAdPosRequestInfos(String adPosRequestInfos) {
        this.adPosRequestInfos = adPosRequestInfos;
        return this;
    }

    public Builder setContextId(String contextId) {
        this.contextId = contextId;
        return this;
    }

    public Builder setSubStructType(String subStructType){
        this.subStructType = subStructType;
        return this;
    }

    /**
     * Copies whatever buildParams and the setters stored, so without an earlier buildParams call
     * the parameter fields are null. originalUa comes from the ad service's getAdSecret and stays
     * null when that service is missing.
     */
    public AdRequest build() {
        AdRequest adRequest = new AdRequest();
        adRequest.adPosId = this.adPosId;
        adRequest.paramJsonObj = this.paramJsonObj;
        adRequest.paramMapString = this.paramMapString;
        adRequest.encodeParamMap = this.encodeParamMap;
        adRequest.gender = this.gender;

        IKKAdService adApi = ARouter.getInstance().navigation(IKKAdService.class);
        if (adApi != null) {
            adRequest.originalUa = adApi.getAdSecret();
        }
        adRequest.adPosRequestInfos = adPosRequestInfos;
        adRequest.unitId = unitId;
        adRequest.contextId = contextId;
        adRequest.subStructType = subStructType;
        return adRequest;
    }
}
