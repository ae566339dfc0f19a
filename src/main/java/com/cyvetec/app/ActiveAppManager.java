/*
 * Singleton that runs app activation and promotion activation. Constructing it creates a
 * main-thread Handler, runs activate once and registers for network changes, so activate and
 * activateDefault run again whenever the network becomes available. activate works on a pool
 * thread while "key_need_activate" is true, waiting on a device id, an async helper id and an
 * identity-ready signal. activatePromotion sends pending promotion ids once identity is ready. On
 * success it marks promotion done; on failure it stores the ids and retries after
 * activateRetryDelay.
 */
package com.cyvetec.app;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.cyvetec.KKMHApp;
import com.cyvetec.comic.analytics.ShuMeiHelper;
import com.cyvetec.comic.analytics.ShuMengHelper;
import com.cyvetec.comic.rest.APIRestClient;
import com.cyvetec.comic.rest.model.API.EmptyDataResponse;
import com.cyvetec.library.base.Global;
import com.cyvetec.library.base.manager.net.NetWorkChangeInfo;
import com.cyvetec.library.base.manager.net.NetworkChangedListener;
import com.cyvetec.library.base.manager.net.NetworkMonitor;
import com.cyvetec.library.base.utils.FutureTaskCompat;
import com.cyvetec.library.base.utils.LogUtils;
import com.cyvetec.library.base.utils.PackageUtils;
import com.cyvetec.library.base.utils.ThreadPoolUtils;
import com.cyvetec.library.businessbase.storage.kv.DefaultSharePrefUtil;
import com.cyvetec.library.businessbase.util.LogUtil;
import com.cyvetec.library.common.oaid.OaidCallback;
import com.cyvetec.library.net.callback.UiCallBack;
import com.cyvetec.library.net.exception.NetException;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class ActiveAppManager implements NetworkChangedListener{
	private static ActiveAppManager instance = null;
	/**
	 * Package-visible so ActivateAppCallback can post retries on it; it stays null until the
	 * singleton is constructed.
	 */
	static Handler mainHandler = null;
    /**
     * Retry delay in milliseconds: 30 000 in debug builds, 300 000 (five minutes) otherwise.
     */
    static final int activateRetryDelay = LogUtil.DEBUG ? 30 * 1000 : 5 * 60 * 1000;

	private boolean activating;

	/**
	 * Written by the identity-ready callback in getSmIdFuture.
	 */
	private String smId;

	private ActiveAppManager(){
        mainHandler = new Handler(Looper.getMainLooper());
        activate(KKMHApp.getInstance());
        NetworkMonitor.addListener(this);
    }

    /**
     * Double-checked lazy creation; the first call also starts activation and registers the
     * network listener through the constructor.
     */
    public static ActiveAppManager getInstance() {
        if (instance == null) {
            synchronized (ActiveAppManager.class){
                if(instance == null) {
                    instance = new ActiveAppManager();
                }
            }
        }

        return instance;
    }

	public void activate(final Context context) {
        // The default true makes a fresh install activate; the flag stays true until
        // ActivateAppCallback clears it on success.
        if (!DefaultSharePrefUtil.getBoolean("key_need_activate", true)) {
            return;
        }

        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                PackageInfo pi = PackageUtils.getPackageInfo(context.getPackageName());
                if (pi != null) {
                    long installTime = pi.firstInstallTime;
                    long updateTime = pi.lastUpdateTime;
                    // -1 when the package was updated after install, 0 when the install and update
                    // times are equal, 1 otherwise.
                    int updatedPackageLogLevel = installTime < updateTime ? -1 : installTime == updateTime ? 0 : 1;
                }
                long start = System.currentTimeMillis();
                final FutureTaskCompat<String> deviceIdFuture = getDeviceIdFuture();
                final FutureTaskCompat<String> smIdFuture = getShuMengIdFuture();
                FutureTaskCompat<Boolean> smIdFuture1 = getSmIdFuture();

                // Both id waits share one 10 s budget, each falling back to "": if the device id
                // took 4000 ms, the second wait gets 10000 - 4000 = 6000 ms.
                String deviceId = deviceIdFuture.getOrDefault(10000, "");
                long now = System.currentTimeMillis();
                long timeout = 10000 - (now - start);
                String smId = smIdFuture.getOrDefault(timeout, "");

                boolean smId2Got = smIdFuture1.get();
            }
        });
	}

    /**
     * When OAID is reported unsupported, an OAID request is made with an empty callback and the
     * future is not set here, so the caller gets its fallback. Otherwise the future is set at once
     * from DeviceIdHelper.getDeviceId.
     */
    final FutureTaskCompat<String> getDeviceIdFuture() {
        final FutureTaskCompat<String> future = new FutureTaskCompat<>();
        if (!DeviceIdHelper.isOaidSupported()) {
            //不支持oaid
            DeviceIdHelper.requestOaid(new OaidCallback() {

            });
        } else {
            future.set(DeviceIdHelper.getDeviceId());
        }

        return future;
    }

    /**
     * Set when the helper's async callback delivers its id string.
     */
    final FutureTaskCompat<String> getShuMengIdFuture() {
        final FutureTaskCompat<String> future = new FutureTaskCompat<>();
        ShuMengHelper.getIdAsync(new Function1<String, Unit>() {
            @Override
            public Unit invoke(String s) {
                future.set(s);
                return null;
            }
        });

        return future;
    }

    /**
     * Client.runIdentityListener calls a non-null listener immediately, so smId and the future are
     * both set before this method returns.
     */
    final FutureTaskCompat<Boolean> getSmIdFuture() {
        final FutureTaskCompat<Boolean> future = new FutureTaskCompat<>();
        Client.runIdentityListener(new Client.IDentityGetListener() {
            @Override
            public void onReady() {
                smId = ShuMeiHelper.getShuMeiId();
                LogUtils.trace("ActiveAppManager", "start post active app: contains smId: " + !TextUtils.isEmpty(smId));
                future.set(true);
            }
        });

        return future;
    }

    /**
     * -1 means no explicit id, so activatePromotion uses the ids stored in preferences.
     */
    public void activateDefault(){
	    activatePromotion(-1);
    }

    /**
     * Sends one id when p_activate_id > 0; otherwise sends the comma-separated ids stored under
     * "key_promotion_activate_ids", so a stored "12,34" sends {"12","34"}. Returns without a
     * request while one is pending, after a promotion has succeeded, or when no ids are stored.
     */
    public void activatePromotion(long p_activate_id) {
        if(activating){
            return;
        }

        if(DefaultSharePrefUtil.getBoolean("key_promotion_is_activate", false)){
            return;
        }

        String[] activateIds = null;
        if(p_activate_id > 0){
            activateIds = new String[]{p_activate_id + ""};
        }else {
            String promotionIds = DefaultSharePrefUtil.getString("key_promotion_activate_ids", null);
            if(TextUtils.isEmpty(promotionIds)){
                return;
            }
            activateIds = promotionIds.split(",");
        }
        final String[] finalActivateIds = activateIds;
        // Set before the request and cleared in both callbacks, so calls made in between return
        // early.
        activating = true;

        Client.runIdentityListener(new Client.IDentityGetListener(){

            @Override public void onReady() {
               APIRestClient.getInstance()
                       .promotionActivate(Client.getEncodedSerial(), "COMIC_OPEN_1", 1, finalActivateIds)
                       .setBizCodeHandleEnabled(true)
                       .enqueueWith(new UiCallBack<EmptyDataResponse>() {

                           @Override
                           public void onSuccessful(EmptyDataResponse emptyDataResponse) {
                               onActivated(emptyDataResponse);
                           }

                           public void onActivated(EmptyDataResponse result){
                               activating = false;
                               // Success is kept permanently and the pending ids are cleared, so
                               // later calls, including those from network changes, do nothing.
                               DefaultSharePrefUtil.putBoolean("key_promotion_is_activate", true);
                               DefaultSharePrefUtil.putString("key_promotion_activate_ids", null);
                           }

                           @Override
                           public void onFailure(NetException exception) {
                               activating = false;
                               // The ids are saved back so the retry through activateDefault finds
                               // them, even when they came from the p_activate_id argument.
                               DefaultSharePrefUtil.putString("key_promotion_activate_ids", TextUtils.join(",", finalActivateIds));
                               if(mainHandler != null){
                                   mainHandler.postDelayed(new Runnable() {
                                       @Override
                                       public void run() {
                                           activateDefault();
                                       }
                                   }, activateRetryDelay);
                               }
                           }
                       }, null);
            }
        });
    }

    @Override
    public void onNetworkChanged(NetWorkChangeInfo info) {
        // Both activation paths rerun on each reconnect; each returns early once its own
        // preference says it is done.
        if(info.isAvailable()){
            Context context = Global.getContext();
            activate(context);
            activateDefault();
        }
    }
}
