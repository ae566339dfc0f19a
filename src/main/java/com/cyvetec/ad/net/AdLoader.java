/*
 * Loads ads for one ad position in the background and reports the outcome to an AdLoadListener.
 * Each load call wraps its arguments in an AdTask. The task records a start time and runs on the
 * shared thread pool. There it builds an AdRequest through Builder, sends it with the ad REST
 * client, post-processes any returned ads and then reports to the listener. Callbacks run on the
 * UI thread when the listener is an AdLoadUiListener and on the pool thread otherwise. The only
 * state shared between tasks is the static counter that numbers returned ads.
 */
package com.cyvetec.ad.net;

import android.text.TextUtils;

import androidx.lifecycle.LifecycleObserver;

import com.cyvetec.ad.AdHelper;
import com.cyvetec.ad.model.AdShowResponse;
import com.cyvetec.ad.track.AdDataTrack;
import com.cyvetec.ad.track.AdTrackExtra;
import com.cyvetec.ad.track.AdTracker;
import com.cyvetec.ad.track.ThirdAdDataTrack;
import com.cyvetec.android.arouter.launcher.ARouter;
import com.cyvetec.library.ad.model.AdModel;
import com.cyvetec.library.ad.model.AdPosMetaModel;
import com.cyvetec.library.ad.model.SDKConfigModel;
import com.cyvetec.library.base.Global;
import com.cyvetec.library.base.utils.CollectionUtils;
import com.cyvetec.library.base.utils.DeviceUtils;
import com.cyvetec.library.base.utils.ThreadPoolUtils;
import com.cyvetec.library.businessbase.util.LogUtil;
import com.cyvetec.library.client.ad.abs.net.KKAdAPIRestClient;
import com.cyvetec.library.client.ad.api.provider.other.IKKAdService;
import com.cyvetec.library.net.exception.NetException;
import com.cyvetec.library.net.model.NetExecuteResponse;

import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONException;
import org.json.JSONObject;

public class AdLoader implements LifecycleObserver {

    private static final String TAG = "KK-AD-Loader";

    /**
     * Shared by every AdLoader and every task in the process. incrementAndGet makes the first ad
     * number 1 and keeps numbers unique even when loads overlap.
     */
    private static final AtomicLong distinctIdCounter = new AtomicLong(0);

    /**
     * params are positional and their meaning depends on adPos, as Builder.putPosSpecificParams
     * reads them. The call returns at once and the result arrives through listener.
     */
    public void load(AdRequest.AdPos adPos, AdLoadListener<AdModel> listener, Object[] params) {
        AdTask adTask = new AdTask(adPos, listener, params);
        adTask.start();
    }

    /**
     * The unitId given here is sent to the server as the request's adPosRequestInfos.
     */
    public void load(AdRequest.AdPos adPos, AdLoadListener<AdModel> listener, Object[] adPosRequestInfos, String unitId) {
        AdTask adTask = new AdTask(adPos, listener, adPosRequestInfos, unitId);
        adTask.start();
    }

    private static void postTask(Runnable runnable) {
        ThreadPoolUtils.execute(runnable);
    }

    /**
     * A new task is made for each load call, so these fields are never shared between concurrent
     * loads.
     */
    private class AdTask {
        AdRequest.AdPos adPos;
        Object[] params;
        AdLoadListener<AdModel> listener;
        String unitId;
        long startTimeMillis;
        /**
         * Stays -1 until the network call in requestAds returns, then holds that call's wall-clock
         * length in milliseconds.
         */
        long durationMillis = -1;

        AdTask(AdRequest.AdPos adPos, AdLoadListener<AdModel> listener, Object[] params) {
            this.adPos = adPos;
            this.listener = listener;
            this.params = params;
        }

        AdTask(AdRequest.AdPos adPos, AdLoadListener<AdModel> listener, Object[] params, String unitId) {
            this.adPos = adPos;
            this.listener = listener;
            this.params = params;
            this.unitId = unitId;
        }

        void start() {
            startTimeMillis = System.currentTimeMillis();
            postTask(new Runnable() {
                @Override
                public void run() {
                    execute();
                }
            });
        }

        /**
         * Runs on the pool thread. Any exception while building or sending is logged, passed to
         * onError and tracked as a position request failure. This includes a missing positional
         * param (ArrayIndexOutOfBoundsException), a wrong param type (ClassCastException) or a
         * JSONException.
         */
        private void execute() {
            try {
                final Builder builder = new Builder(adPos);
                IKKAdService adService = ARouter.getInstance().navigation(IKKAdService.class);
                builder.setGender(adService.getAdLevel(Global.getContext()));
                // For the three-argument load overload unitId is null, so adPosRequestInfos is
                // null too.
                builder.setAdPosRequestInfos(unitId);
                applyPositionParams(builder);
                // applyPositionParams must run before build(), so the context id and sub-struct
                // type it sets on the builder are copied into the request.
                AdRequest adRequest = builder.buildParams(params).build();
                requestAds(adRequest);
            } catch (Exception throwable) {
                LogUtil.logThrowableTagged(TAG, throwable, "");
                notifyError(throwable);
                //track 请求参数异常
                AdDataTrack.trackPosRequestFail(adPos, throwable);
            }
        }

        private void applyPositionParams(Builder builder) {
            switch (adPos) {
                case ad_29:
                    // ad_29 needs at least three params. The third becomes the sub-struct type,
                    // and Builder also sends it as post_sub_struct_type.
                    builder.setSubStructType(params[2].toString());
                    break;
                case ad_stub:
                    // For ad_stub, params[0] must be a String or null. A null or empty value
                    // leaves the context id unset.
                    if (!TextUtils.isEmpty((String) params[0])) {
                        //内容ID
                        builder.setContextId((String) params[0]);
                    }
                    break;
                default:
                    break;
            }
        }

        /**
         * Collected fresh on every request and passed straight to showAd, not stored in the
         * AdRequest.
         */
        public JSONObject buildDeviceInfo() throws JSONException {
            JSONObject deviceInfo = new JSONObject();
            deviceInfo.put("boot_mark", DeviceUtils.INSTANCE.getBootInfo());
            deviceInfo.put("update_mark", DeviceUtils.INSTANCE.getUpdateInfo());
            deviceInfo.put("hms_version", AdHelper.getHwIdVersion());
            deviceInfo.put("app_market_version", AdHelper.getAppMarketVersion());
            deviceInfo.put("android_ui_version", AdHelper.getOsBuildIncremental());
            return deviceInfo;
        }

        /**
         * Blocking call on the pool thread. Internal code 200 with ads leads to
         * onResponseWithData, and 200 without ads to onResponse. Any other internal code is
         * tracked with -9998 and text such as "500;msg" and reported as onError. A transport
         * failure reports its NetException; if the response carries no error, no listener method
         * is called.
         */
        private void requestAds(AdRequest request) throws JSONException {
            AdTracker.onRequest(request);
            long beignTimeMillis = System.currentTimeMillis();
            NetExecuteResponse<AdShowResponse> response = KKAdAPIRestClient.INSTANCE.showAd(
                    request.getAdPosId().getId(),
                    request.getOriginalUa(),
                    request.getEncodeParamMap(),
                    request.getGender(),
                    request.getAdPosRequestInfos(),
                    buildDeviceInfo());
            durationMillis = System.currentTimeMillis() - beignTimeMillis;
            if (response.isSuccess()) {
                AdShowResponse adResponse = response.getData();
                // The copied list is written back, so the listener's list and adResponse.adv are
                // the same list object.
                List<AdModel> models = CollectionUtils.copyToArrayList(adResponse.adv);
                adResponse.adv = models;
                if (adResponse.getInternalCode() == 200) {
                    LogUtil.logErrorTagged(TAG, "onApiRequestSuccess ---->  " + request.getAdPosId());
                    AdTracker.onRequestSuccess(request, adResponse);
                    if (adResponse.hasData()) {
                        // Order matters: models get ids and context ids, and SDK configs get their
                        // fields, before the data processor and the listener see the response.
                        trackAdModels(models);
                        fillSdkConfig(adResponse);
                        AdDataProcessor.INSTANCE.processResponse(adResponse);
                        notifySuccess(adResponse, models);
                    } else {
                        notifyNoData(adResponse);
                    }
                } else {
                    LogUtil.logErrorTagged(TAG, "onApiRequestFailed ---->  " + request.getAdPosId());
                    AdTracker.onRequestFail(request,
                            -9998,
                            adResponse.getInternalCode() + ";" + adResponse.getInternalMessage());
                    notifyError(new Exception("服务端返回非200"));
                }
            } else {
                NetException e = response.getError();
                if (e != null) {
                    notifyError(e);
                    AdTracker.onRequestFail(request, e.getCode(), e.getMessage());
                }
            }
        }

        /**
         * Each model gets the next counter value: three ads arriving after two earlier ones get 3,
         * 4 and 5. For ad_stub the position is matched by alias, and a non-empty params[0] becomes
         * the model's context id.
         */
        private void trackAdModels(List<AdModel> models) {
            if (models != null) {
                for (AdModel model : models) {
                    model.setDistinctId(distinctIdCounter.incrementAndGet());
                    if (adPos.getAlias().equals(AdRequest.AdPos.ad_stub.getAlias()) && !TextUtils.isEmpty((String) params[0])) {
                        model.contextId = (String) params[0];
                    }
                    ThirdAdDataTrack.replaceMacroUrls(model, (AdTrackExtra) null);
                }
            }
        }

        /**
         * Copies each meta entry's passback, position id and place order into every SDK config it
         * lists, so each config carries them without its parent. Empty meta or config lists are
         * skipped.
         */
        private void fillSdkConfig(AdShowResponse adShowResponse) {
            if (CollectionUtils.isEmpty(adShowResponse.skdAdPosMetaList)) return;
            for (AdPosMetaModel metaModel : adShowResponse.skdAdPosMetaList) {
                if (CollectionUtils.isEmpty(metaModel.sdkConfigList)) continue;
                for (SDKConfigModel configModel : metaModel.sdkConfigList) {
                    configModel.passback = metaModel.adPassback;
                    configModel.posId = metaModel.adPosId;
                    configModel.bannerIndex = metaModel.placeOrder;
                    if (adPos.getAlias().equals(AdRequest.AdPos.ad_stub.getAlias())&& !TextUtils.isEmpty((String) params[0])) {
                        configModel.contextId = (String) params[0];
                    }
                    configModel.setDislikeReasonList(metaModel.getDislikeReasons());
                }
            }
        }

        /**
         * AdLoadUiListener instances are called through the UI thread. Other listeners are called
         * directly on the pool thread running this task. notifySuccess and notifyError follow the
         * same rule.
         */
        private void notifyNoData(AdShowResponse response) {
            if (listener != null) {
                if (listener instanceof AdLoadUiListener) {
                    ThreadPoolUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onResponse(response);
                        }
                    });
                } else {
                    listener.onResponse(response);
                }
            }
        }

        private void notifySuccess(AdShowResponse response, List<AdModel> list) {
            if (listener != null) {
                if (listener instanceof AdLoadUiListener) {
                    ThreadPoolUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onResponseWithData(response, list);
                        }
                    });
                } else {
                    listener.onResponseWithData(response, list);
                }
            }
        }

        private void notifyError(final Exception exception) {
            if (listener != null) {
                if (listener instanceof AdLoadUiListener) {
                    ThreadPoolUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError(exception);
                        }
                    });
                } else {
                    listener.onError(exception);
                }
            }
        }
    }
}
