/*
 * Drives the app's startup by deciding, per process, which components to bring up and in what
 * order. The application calls initProcessComponents and init on the single instance returned by
 * getInstance. In the main process, trackers, tracking and pay run at once; then one immediate
 * task and two delayed tasks are queued on AsyncInitManager for image loading, the database,
 * monitors, uploads and network helpers. Other processes only queue Fresco setup. Lifecycle
 * business services and the account listener are set up last in every process.
 */
package com.cyvetec.main;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.cyvetec.KKMHApp;
import com.cyvetec.account.GlobalAccountMonitor;
import com.cyvetec.android.arouter.launcher.ARouter;
import com.cyvetec.app.AppInfoManager;
import com.cyvetec.app.ChannelManager;
import com.cyvetec.app.Client;
import com.cyvetec.app.DeviceIdHelper;
import com.cyvetec.app.KKConfigManager;
import com.cyvetec.app.accelertor.NetAcceleratorManager;
import com.cyvetec.businessbase.ILifeCycleBusinessService;
import com.cyvetec.comic.analytics.ShuMeiHelper;
import com.cyvetec.comic.business.entrances.OperateEntranceManager;
import com.cyvetec.comic.business.logs.CrashHandleManager;
import com.cyvetec.comic.distribution.KKDistributionManager;
import com.cyvetec.comic.dns.HttpDNSMgr;
import com.cyvetec.comic.fresco.FrescoUtil;
import com.cyvetec.comic.hybrid.manager.KKWebAgentManager;
import com.cyvetec.comic.manager.HistoryManager;
import com.cyvetec.comic.network.DomainConfig;
import com.cyvetec.comic.network.NetWorkEnvHelper;
import com.cyvetec.comic.rest.track.DatabaseExecutorImpl;
import com.cyvetec.comic.rest.track.PostTrackEventRequestImpl;
import com.cyvetec.comic.rest.track.TrackConfigImpl;
import com.cyvetec.comic.service.TrafficStatsMonitor;
import com.cyvetec.crash.CrashInfo;
import com.cyvetec.devicerootcheck.DeviceRootChecker;
import com.cyvetec.feedback.FeedbackManager;
import com.cyvetec.library.account.model.SignUserInfo;
import com.cyvetec.library.base.BaseApplication;
import com.cyvetec.library.base.KKServiceLoader;
import com.cyvetec.library.base.manager.AsyncInitManager;
import com.cyvetec.library.base.manager.KKMemoryMonitorManager;
import com.cyvetec.library.base.manager.ToastManager;
import com.cyvetec.library.base.manager.net.NetworkMonitor;
import com.cyvetec.library.base.secondaryproc.SecondaryProcManager;
import com.cyvetec.library.base.utils.LazyObject;
import com.cyvetec.library.base.utils.LogUtils;
import com.cyvetec.library.base.utils.ProcessUtils;
import com.cyvetec.library.businessbase.storage.kv.DefaultSharePrefUtil;
import com.cyvetec.library.businessbase.track.TrackRouterManger;
import com.cyvetec.library.businessbase.util.Utility;
import com.cyvetec.library.common.abtest.IAbTestService;
import com.cyvetec.library.db.DBEventListener;
import com.cyvetec.library.db.DBGlobal;
import com.cyvetec.library.db.event.DBEvent;
import com.cyvetec.library.db.event.SlowMethodEvent;
import com.cyvetec.library.libabroadcomponentaccount.libapi.AccountManager;
import com.cyvetec.library.net.quality.NetQualityManager;
import com.cyvetec.library.pay.api.IPageStarter;
import com.cyvetec.library.pay.api.PageStarter;
import com.cyvetec.library.pay.api.net.PayInterface;
import com.cyvetec.library.tracker.TrackConfig;
import com.cyvetec.library.tracker.TrackerSwitch;
import com.cyvetec.library.tracker.manager.KKTrackAgent;
import com.cyvetec.library.tracker.manager.TrackVerifier;
import com.cyvetec.library.tracker.route.KKTrackPageManger;
import com.cyvetec.library.ui.nightmode.NightModeManager;
import com.cyvetec.library.ui.toast.KKToastAdapter;
import com.cyvetec.libraryleak.KKLeakCanaryManager;
import com.cyvetec.net.RestClient;
import com.cyvetec.performance.fps.FPSMonitor;
import com.cyvetec.secondaryproc.KKIPCCallbackImpl;
import com.cyvetec.secondaryproc.KKMHSecondaryManager;
import com.cyvetec.storage.db.sqlite.KKMHDBManager;
import com.cyvetec.storage.kv.PreferencesStorageUtil;
import com.cyvetec.track.entity.DBAccessModel;
import com.cyvetec.track.horadric.CollectorAdapter;
import com.cyvetec.track.horadric.generator.TrackerInitializerDelegate;
import com.cyvetec.track.sonsor.KKCollectTrack;
import com.cyvetec.user.kkdid.KkdidManager;

import java.util.Map;

public class LaunchManager {

    /**
     * Returns the one instance created by the nested Holder; the JVM initializes Holder once, on
     * the first call here.
     */
    public static LaunchManager getInstance() {
        return Holder.instance;
    }

    /**
     * Sets up process-level pieces apart from init: the secondary IPC manager runs only in the
     * secondary process, and the crash handler is installed in the main, secondary or crash-upload
     * process, so any other process gets neither.
     */
    public void initProcessComponents() {
        if (Utility.isSecondaryProcess()) {
            KKMHSecondaryManager.INSTANCE.init();
        }
        if (ProcessUtils.isMainProcess() || ProcessUtils.isSecondaryProcess() || Utility.isCrashUploadProcess()) {
            CrashHandleManager.getInstance().install();
        }
    }

    /**
     * Night mode, the toast adapter and the page tracker are set in every process before the
     * process split. Because shouldDeferInit returns false, the early return is not taken, and
     * control reaches either initMainProcess or a Fresco-only setup.
     */
    public void init() {
        onPreInit();
        NightModeManager.getInstance().setNightMode(PreferencesStorageUtil.isNightMode());
        ToastManager.setAdapter(new KKToastAdapter());
        KKTrackPageManger.INSTANCE.init();
        // On the deferred path the main process gets nothing more here, while other processes
        // still get Fresco; lifecycle services and the account listener are skipped in both.
        if (shouldDeferInit()) {
            if (!Utility.isMainProcess()) {
                initFresco();
            }
            return;
        }
        if (Utility.isMainProcess()) {
            initMainProcess();
        } else {
            initFresco();
        }
        // Runs after the process branch, so in the main process the lifecycle services run once
        // the immediate and delayed tasks have been queued, not once they have finished.
        initLifeCycleServices();
        GlobalAccountMonitor.INSTANCE.registerAccountListener();
    }

    private void initFresco() {
        // Fresco is built inside an immediate task on AsyncInitManager instead of on the calling
        // thread.
        AsyncInitManager.getInstance().addImmediateTask(new Runnable() {
            @Override
            public void run() {
                FrescoUtil.initFresco(KKMHApp.getInstance());
            }
        });
    }

    /**
     * Looks up every implementation registered under the ILifeCycleBusinessService name and fires
     * onLifeCycleEvent on each. The map key is the registered service name, which is passed back
     * to getService to get the instance.
     */
    private void initLifeCycleServices() {
        String lifeClazzName = ILifeCycleBusinessService.class.getCanonicalName();
        // getCanonicalName returns null for local or anonymous classes; the check avoids passing a
        // null key to the service loader.
        if (lifeClazzName != null) {
            Map<String, Class<?>> bizClassMap =
                    KKServiceLoader.INSTANCE.getBizClassMap(lifeClazzName);
            for (Map.Entry<String, Class<?>> bizClazz : bizClassMap.entrySet()) {
                String name = bizClazz.getKey();
                ILifeCycleBusinessService lifecycleService =
                        (ILifeCycleBusinessService) KKServiceLoader.INSTANCE.getService(lifeClazzName, name);
                // A name whose service can't be created yields null and is skipped, so one broken
                // registration does not stop the others.
                if (lifecycleService != null) {
                    lifecycleService.onLifeCycleEvent();
                }
            }
        }
    }

    private void onPreInit() {

    }

    private void onPostInit() {
    }

    /**
     * The first steps run on the calling thread, so tracking, the A/B-test service and pay are
     * ready before init returns. Heavier work goes into one immediate task and two delayed tasks.
     */
    private void initMainProcess() {
        Log.i("LaunchManager", "start init main process");
        if (PreferencesStorageUtil.isFpsMonitorEnabled()) {
            FPSMonitor.instance.start();
        }
        LogUtils.trace("AsyncInitManager", "#immediate AbTestManager");
        // Resolving the service through ARouter is enough to create the A/B-test service; the
        // result is not kept.
        ARouter.getInstance().navigation(IAbTestService.class);
        LogUtils.trace("AsyncInitManager", "#immediate KKMHDBManager");
        // initTracker sets the tracker switch and its request, config and database delegates;
        // initTrack then configures the event agent. CollectorAdapter is started after both.
        initTracker(KKMHApp.getInstance());
        initTrack();
        CollectorAdapter.INSTANCE.init(KKMHApp.getInstance());
        initPayComponents();
        // These steps run in this order inside one task. The database listener is registered right
        // after Fresco, before the integrity check, and leak dumps are turned off right after
        // LeakCanary is initialized.
        AsyncInitManager.getInstance().addImmediateTask(new Runnable() {
            @Override
            public void run() {
                LogUtils.trace("AsyncInitManager", "#immediate start");
                FrescoUtil.initFresco(KKMHApp.getInstance());
                registerDbListener();
                TrackRouterManger.getInstance();
                NetworkMonitor.registerReceiver();
                Client.reportApkInfo();
                onPostInit();
                KKDistributionManager.initDownloader();
                KkdidManager.INSTANCE.start();
                LogUtils.trace("AsyncInitManager", "#immediate KKMHDBManager");
                KKMHDBManager.getInstance().checkDatabaseIntegrity();
                CrashInfo.initialize(KKMHApp.getInstance());
                KKLeakCanaryManager.INSTANCE.init(KKMHApp.getInstance());
                KKLeakCanaryManager.INSTANCE.setDumpEnabled(false);
                LogUtils.trace("AsyncInitManager", "#immediate end");
                KKMemoryMonitorManager.INSTANCE.startMonitor();
            }
        });
        // Two delayed tasks are queued, the business one first; when they run relative to each
        // other depends on AsyncInitManager.
        AsyncInitManager.getInstance().addDelayTask(new Runnable() {
            @Override
            public void run() {
                initBusinessDelayTasks();
            }
        });
        AsyncInitManager.getInstance().addDelayTask(new Runnable() {
            @Override
            public void run() {
                initDelayTasks();
            }
        });
        Log.i("LaunchManager", "finish init main process");
    }

    private void initPayComponents() {
        // Registers an IPageStarter that overrides nothing, so only the interface's own default
        // behaviour applies.
        PageStarter.INSTANCE.setPageStarter(new IPageStarter() {
        });
        // The pay REST service is not built here. createPayInterface makes it through RestClient
        // against DomainConfig.PAY_API when the LazyObject calls onInit.
        PayInterface.Companion.init(new LazyObject<PayInterface>() {
            @Override
            protected PayInterface onInit() {
                return createPayInterface();
            }

            protected PayInterface createPayInterface() {
                return RestClient.INSTANCE.createService(PayInterface.class, DomainConfig.PAY_API);
            }
        });
    }

    /**
     * 延迟执行的初始化任务
     */
    private void initDelayTasks() {
        LogUtils.trace("AsyncInitManager", "#delay start");
        // Does work that was left out of the startup path: refreshes the OAID, releases the web
        // agent, starts the secondary-process manager, connects it over IPC and starts the network
        // helpers. Several trace lines mark steps that have no call after them.
        DeviceIdHelper.refreshOaid();
        KKWebAgentManager.instance.release();
        LogUtils.trace("AsyncInitManager", "#delay SecondaryProcManager");
        SecondaryProcManager.instance.start();
        LogUtils.trace("AsyncInitManager", "#delay ShuMeiHelper");
        ShuMeiHelper.clean();
        LogUtils.trace("AsyncInitManager", "#delay KKMHSecondaryManager");
        // The connection is tagged with the channel and the prefixed Android ID, and
        // KKIPCCallbackImpl receives callbacks from the other side.
        KKMHSecondaryManager.INSTANCE.connect(
                ChannelManager.getChannel(),
                Client.getPrefixedAndroidId(),
                new KKIPCCallbackImpl()
        );
        LogUtils.trace("AsyncInitManager", "#delay DataCategoryManager");
        LogUtils.trace("AsyncInitManager", "#delay NetAcceleratorManager");
        // getInstance on NetAcceleratorManager and HttpDNSMgr is called only so each creates its
        // singleton; the returned objects are dropped.
        NetAcceleratorManager.getInstance();
        NetQualityManager.startChecker();
        LogUtils.trace("AsyncInitManager", "#delay HttpDNSMgr");
        HttpDNSMgr.getInstance(KKMHApp.getInstance());
        LogUtils.trace("AsyncInitManager", "#delay KKPushUtil");
        LogUtils.trace("AsyncInitManager", "#delay QuickLoginManager");
        LogUtils.trace("AsyncInitManager", "#delay end");
    }

    private void initBusinessDelayTasks() {
        // Business work that can wait: uploads app info when due, migrates the launch count,
        // uploads pending history, raises the cold-start counter, then starts traffic sampling,
        // pending feedback requests and the root check.
        LogUtils.trace("AsyncInitManager", "#business delay start");
        AppInfoManager.Companion.getInstance().uploadIfDue(KKMHApp.getInstance());
        LogUtils.trace("AsyncInitManager", "#delay DefaultSharePrefUtil");
        DefaultSharePrefUtil.migrateLaunchCount();
        HistoryManager.uploadPendingHistory();
        // Runs once per delayed task, so each main-process start that reaches this task adds one
        // cold start.
        PreferencesStorageUtil.increaseColdStartTime(KKMHApp.getInstance());
        LogUtils.trace("AsyncInitManager", "#delay FavTopicManager");
        LogUtils.trace("AsyncInitManager", "#delay FourBannerCacheManager");
        LogUtils.trace("AsyncInitManager", "#delay OperateEntranceManager");
        OperateEntranceManager.getInstance();
        LogUtils.trace("AsyncInitManager", "#delay TopicTipsPrefManager");
        LogUtils.trace("AsyncInitManager", "#delay report self update result");
        LogUtils.trace("AsyncInitManager", "#delay start traffic stats monitor");
        TrafficStatsMonitor.INSTANCE.startSampling();
        LogUtils.trace("AsyncInitManager", "#delay resume feedback manager");
        FeedbackManager.INSTANCE.resumePendingRequests();
        LogUtils.trace("AsyncInitManager", "#business delay end");
        DeviceRootChecker.INSTANCE.startCheck();
    }

    /**
     * Gate read by init; returning true would leave only the Fresco setup in non-main processes
     * and skip the rest of init.
     */
    public boolean shouldDeferInit() {
        return false;
    }
    /**
     * 注册Db监听器
     */
    private void registerDbListener() {

        DBEventListener dbEventListener = new DBEventListener() {
            @Override
            public void onDBEvent(DBEvent event) {
                if (event instanceof SlowMethodEvent) {
                    SlowMethodEvent slowMethodEvent = (SlowMethodEvent) event;
                    DBAccessModel.create().setDaoMethod(slowMethodEvent.getDao().getClass(), slowMethodEvent.getMethod())
                            .setTimeCost(slowMethodEvent.getTimeCost())
                            .track();
                }
            }
        };
        //注册监听
        DBGlobal.inst().registerDBEventListener(dbEventListener);
    }

    /**
     * The distinct user ID is the signed-in user's ID, or the prefixed Android ID when no user is
     * signed in or the ID is empty. Debug mode is on in staging or dev environments.
     */
    void initTrack() {

        KKCollectTrack.Companion.setSampleUUID(Client.getPrefixedAndroidId());
        KKCollectTrack.init();
        SignUserInfo user = AccountManager.getSignUserInfo();
        // For example, with no signed-in user, userId is null, TextUtils.isEmpty(null) is true,
        // and disUid becomes the prefixed Android ID; the same happens when the ID is "".
        final String userId = user != null ? user.getId() : null;
        String disUid = TextUtils.isEmpty(userId) ? Client.getPrefixedAndroidId() : userId;
        // Flush settings come from remote config. Without values, events are flushed in bulks of
        // 200 or every 10 * 60 * 1000 = 600000 ms, which is ten minutes.
        TrackConfig trackConfig = new TrackConfig(BaseApplication.getAppContext(),
                NetWorkEnvHelper.INSTANCE.isStagingEnv() || NetWorkEnvHelper.INSTANCE.isDevEnv(),
                Client.isHttpsEnabled(),
                Client.getPrefixedAndroidId(),
                disUid,
                ChannelManager.getChannel(),
                KKConfigManager.getInstance().getInt("kSAFlushBulkSize", 200),
                KKConfigManager.getInstance().getInt("kSAFlushInterval", 10 * 60 * 1000),
                PreferencesStorageUtil.isTrackMonitorSwitchOn()
        );
        KKTrackAgent.getInstance().init(trackConfig);

        // The verifier uses the same monitor switch that was passed into TrackConfig, so the two
        // stay consistent for this launch.
        TrackVerifier.getInstance().setEnableState(PreferencesStorageUtil.isTrackMonitorSwitchOn());
        TrackVerifier.getInstance().setBranchName("");
    }


    private static void initTracker(Application application) {
        // The switch value comes from remote config and falls back to 2 when no value is set; it
        // is applied before the delegate is initialized.
        int trackSwitch = KKConfigManager.getInstance().getInt("trackSwitch", 2);
        TrackerSwitch.INSTANCE.setState(trackSwitch);
        TrackerInitializerDelegate.INSTANCE.init(application);
        // The request, config and database executor are supplied by the app, so event posting and
        // database work use the app's own implementations.
        TrackerInitializerDelegate.INSTANCE.setAPIPostTrackEventRequest(new PostTrackEventRequestImpl());
        TrackerInitializerDelegate.INSTANCE.setTrackConfig(new TrackConfigImpl());
        //DB操作交给APP内部处理
        TrackerInitializerDelegate.INSTANCE.setDatabaseExecutor(new DatabaseExecutorImpl());
    }

    /**
     * Returns true only when the activity is not the root of its task and its intent has both the
     * LAUNCHER category and the MAIN action. A launcher intent arriving at the task root, or a
     * null intent, gives false.
     */
    static boolean isLauncherActivity(Activity activity) {
        boolean isLauncher = false;
        if (!activity.isTaskRoot()) {
            Intent intent = activity.getIntent();
            if (intent != null) {
                String action = intent.getAction();
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER)
                        && Intent.ACTION_MAIN.equals(action)) {
                    isLauncher = true;
                }
            }
        }
        return isLauncher;
    }

    /**
     * Holds the instance in an interface constant, so it is created when Holder is first touched,
     * not when LaunchManager is loaded.
     */
    private interface Holder {
        LaunchManager instance = new LaunchManager();
    }
}
