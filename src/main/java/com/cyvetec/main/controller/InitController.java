/*
 * Runs the main screen's start-up work in two phases. onCreate refreshes the account, connects pay
 * channels, registers push and installs an account listener. onFeatureShow, called later by the
 * group controller, sends start-up tracking, syncs remote config, schedules background services
 * and warms caches. The account listener re-uploads push info when an account is added or removed
 * and is unregistered in onDestroy, which also records close tracking, flushes the tracker and
 * stores the current time as the last logout time.
 */
package com.cyvetec.main.controller;

import android.app.Activity;
import android.app.AlarmManager;
import android.os.Bundle;

import com.dordero.asia.fareast.R;
import com.cyvetec.app.DauTrackManager;
import com.cyvetec.app.KKConfigManager;
import com.cyvetec.app.ServerDownManager;
import com.cyvetec.comic.business.MainProfileManager;
import com.cyvetec.comic.business.game.GameManager;
import com.cyvetec.comic.business.home.HomeNavigationManager;
import com.cyvetec.comic.business.tracker.HomePageTracker;
import com.cyvetec.comic.business.tracker.horadric.OpenQuitAppHelper;
import com.cyvetec.comic.cdn.CDNTrackCacheManager;
import com.cyvetec.comic.comment.manager.CommentManager;
import com.cyvetec.comic.service.LocalPushService;
import com.cyvetec.comic.service.PollingService;
import com.cyvetec.image.ImageQualityManager;
import com.cyvetec.image.TreatedImageLoader;
import com.cyvetec.library.account.api.KKAccountAction;
import com.cyvetec.library.account.api.KKAccountChangeListener;
import com.cyvetec.library.base.manager.ActivityRecordMgr;
import com.cyvetec.library.base.utils.NetworkUtil;
import com.cyvetec.library.businessbase.storage.kv.DefaultSharePrefUtil;
import com.cyvetec.library.businessbase.util.UIUtil;
import com.cyvetec.library.businessbase.util.Utility;
import com.cyvetec.library.cloud.cloudconfig.ConfigSyncCallback;
import com.cyvetec.library.db.UIDaoCallback;
import com.cyvetec.library.libabroadcomponentaccount.libapi.AccountManager;
import com.cyvetec.library.pay.api.PayChannelFactory;
import com.cyvetec.library.pay.api.google.GooglePay;
import com.cyvetec.library.pay.api.hw.HuawaiPay;
import com.cyvetec.library.tracker.manager.KKTrackAgent;
import com.cyvetec.librarybase.devicelevelreport.DeviceLevelReport;
import com.cyvetec.main.MainActivity;
import com.cyvetec.main.track.InitialTracker;
import com.cyvetec.net.NetChangeRegistry;
import com.cyvetec.pay.comic.gamecard.helper.UserDropGameCardManager;
import com.cyvetec.pay.ext.WebUrlConfigManager;
import com.cyvetec.pay.tripartie.core.track.SupplementTrackPayManager;
import com.cyvetec.storage.db.sqlite.model.CacheTaskModel;
import com.cyvetec.storage.db.sqlite.model.KKTrackMode;
import com.cyvetec.storage.kv.PreferencesStorageUtil;
import com.cyvetec.tpush.PushUtil;
import com.cyvetec.utils.ServiceUtils;

import java.lang.ref.WeakReference;

/**
 * 主页面初始化任务
 */
class InitController extends AbstractFeatureController {

    /**
     * Held so onDestroy can remove the exact instance that onCreate registered. It is null before
     * onCreate and after onDestroy.
     */
    private KKAccountChangeListener accountChangeListener;

    InitController(MainActivity activity, MainAccess access) {
        super(activity, access);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        refreshAccount();
        TreatedImageLoader.getInstance().updateTreatedFlag();
        showMobileNetworkToast();
        CommentManager.Companion.getInstance().refresh();
        PreferencesStorageUtil.setFirstOpenMemberOpenLeaveDialog(true);
        MainProfileManager.getInstance().loadProfile(activity);

        // Channels are looked up by numeric id and cast; a null result skips the connect for that
        // channel.
        HuawaiPay huawaiPay = (HuawaiPay) PayChannelFactory.getPayChannel(25);
        if (huawaiPay != null) {
            huawaiPay.connect(activity);
        }
        GooglePay googlePay = (GooglePay) PayChannelFactory.getPayChannel(27);
        if (googlePay != null) {
            googlePay.connect(activity);
        }
        PreferencesStorageUtil.setHomeFavToastShowed(true);
        NetChangeRegistry.INSTANCE.init();
        PushUtil.registerPush(activity);
        // Only ADD and REMOVE trigger a push-info upload; every other action falls to the default
        // branch and does nothing.
        accountChangeListener = new KKAccountChangeListener() {
            @Override
            public void onChange(KKAccountAction kkUserAction) {
                switch (kkUserAction) {
                    case ADD:
                    case REMOVE:
                        PushUtil.uploadPushInfo(activity);
                        break;
                    default:
                        break;
                }
            }
        };
        AccountManager.addAccountListener(accountChangeListener);
    }

    @Override
    void onFeatureShow() {
        super.onFeatureShow();
        DauTrackManager.getInstance().register(activity.getApplication());
        // The first-start flag is read from stored preferences and sent with the app-start event.
        HomePageTracker.trackAppStart(activity, PreferencesStorageUtil.isFirstStartApp(activity));
        syncConfig();
        GameManager.syncAppointments();
        ServerDownManager.replayPendingServerDown();
        startBackgroundServices();
        HomePageTracker.trackStableStatus();
        // The home-start event is sent only for a logged-in account, while the profile event below
        // is sent in either case.
        if (AccountManager.isLoggedIn()) {
            HomePageTracker.trackHomeStart(activity);
        }
        HomePageTracker.trackProfile(activity);
        // Paired with removeListener in onDestroy, so the pay supplement tracker follows activity
        // records only while this screen lives.
        ActivityRecordMgr.getInstance().addListener(SupplementTrackPayManager.INSTANCE);
        WebUrlConfigManager.INSTANCE.initConfigInfo();
        UserDropGameCardManager.refreshCardProperty();
        DeviceLevelReport.report();
        InitialTracker.INSTANCE.reportInitialization(activity);
        initCdnTrackCache();
    }

    private void syncConfig() {
        // On success, the config's isActivityThreadHackerEnable value (default false) is copied
        // into shared preferences under its own key. A failed sync leaves the stored value
        // unchanged.
        KKConfigManager.getInstance().sync(new ConfigSyncCallback() {
            @Override
            public void onSyncSuccess() {
                //配置同步成功后立即标记是否开启ActivityThread的hacker优化
                DefaultSharePrefUtil.putBoolean("key_activity_thread_hacker_enable",
                        KKConfigManager.getInstance().getBoolean("isActivityThreadHackerEnable", false));
            }

            @Override
            public void onSyncFailed() {

            }
        });
    }

    /**
     * Calling getInstance here only forces the singleton to be built during feature start rather
     * than on first use.
     */
    private void initCdnTrackCache() {
        //提前创建单例
        CDNTrackCacheManager.getInstance();
    }

    /**
     * Listener removal is guarded by the null check, and the field is cleared so a second
     * onDestroy call does not remove it again.
     */
    @Override
    public void onDestroy() {
        HomeNavigationManager.getInstance().clearStaleCache();
        OpenQuitAppHelper.INSTANCE.trackClose(1);
        KKTrackMode.deleteUsed();
        KKTrackAgent.getInstance().onDestroy();
        PreferencesStorageUtil.setLastLogoutTime(activity, System.currentTimeMillis());
        ActivityRecordMgr.getInstance().removeListener(SupplementTrackPayManager.INSTANCE);
        if (accountChangeListener != null) {
            AccountManager.removeAccountListener(accountChangeListener);
            accountChangeListener = null;
        }
    }

    private void startBackgroundServices() {
        // LocalPushService is scheduled hourly, and PollingService with the interval kept in
        // preferences.
        ServiceUtils.scheduleService(activity, AlarmManager.INTERVAL_HOUR, LocalPushService.class,
                "com.cyvetec.comic.LocalPushService");
        ServiceUtils.scheduleService(activity, PreferencesStorageUtil.getPollingInterval(), PollingService.class,
                "com.cyvetec.comic.common.PollingService");
    }

    private void showMobileNetworkToast() {
        // The async callback holds only a weak reference, so a pending database query does not
        // keep the activity alive. The toast is dropped once the activity is gone.
        final WeakReference<Activity> activityRef = new WeakReference<>(activity);
        // The cache-task query runs only when a mobile connection was recorded; otherwise no toast
        // is shown.
        if (NetworkUtil.isMobileConnectedRecorded()) {
            CacheTaskModel.isFinishedAsync(System.currentTimeMillis(), new UIDaoCallback() {
                @Override
                public void onCallback(Object t) {
                    showNetworkToast((Boolean) t);
                }

                public void showNetworkToast(Boolean isFinished) {
                    // When Utility.isTrue reports the task finished, no toast is shown.
                    if (Utility.isTrue(isFinished)) {
                        return;
                    }
                    if (Utility.isActivityGone(activityRef)) {
                        return;
                    }
                    // The message depends on the low-traffic image setting: the auto low-traffic
                    // notice when it is on, the mobile-network notice otherwise.
                    if (ImageQualityManager.getInstance().isLowTrafficEnabled()) {
                        UIUtil.showToastResId(activityRef.get(), R.string.toast_auto_low_tranffic);
                    } else {
                        UIUtil.showToastResId(activityRef.get(), R.string.toast_use_mobile_network);
                    }
                }
            });
        }
    }

    /**
     * User info is fetched only for a logged-in account; logged-out starts do nothing here.
     */
    private void refreshAccount() {
        if (AccountManager.isLoggedIn()) {
            AccountManager.fetchUserInfo();
        }
    }
}
