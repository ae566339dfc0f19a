package com.cyvetec;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.Log;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.multidex.MultiDex;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.cyvetec.android.arouter.launcher.ARouter;
import com.cyvetec.android.arouter.launcher.ARouterConfig;
import com.cyvetec.app.BuildVersionGenerate;
import com.cyvetec.app.DeliveryPlatformManager;
import com.cyvetec.assistTool.AssistDebugTool;
import com.cyvetec.client.library.kklog.Config;
import com.cyvetec.client.library.kklog.KKLogger;
import com.cyvetec.client.library.kklog.LogLevel;
import com.cyvetec.client.library.kklog.LogManager;
import com.cyvetec.comic.util.WebUtils;
import com.cyvetec.comic.util.process.ProcessClearManager;
import com.cyvetec.crash.hack.ActivityThreadHandlerHacker;
import com.cyvetec.library.account.api.KKAccountAction;
import com.cyvetec.library.account.api.KKAccountChangeListener;
import com.cyvetec.library.base.BaseApplication;
import com.cyvetec.library.base.Global;
import com.cyvetec.library.base.rom.RomChecker;
import com.cyvetec.library.base.utils.ClassKnifeUtils;
import com.cyvetec.library.base.utils.FileUtils;
import com.cyvetec.library.base.utils.ILogger;
import com.cyvetec.library.base.utils.LogUtils;
import com.cyvetec.library.businessbase.CookieMgr;
import com.cyvetec.library.businessbase.util.ActivityLifecycleCallbacksAdapter;
import com.cyvetec.library.businessbase.util.LogUtil;
import com.cyvetec.library.businessbase.util.Utility;
import com.cyvetec.library.collector.newexposure.api.KKViewExposureManager;
import com.cyvetec.library.libabroadcomponentaccount.libapi.AccountManager;
import com.cyvetec.library.libabroadcomponentaccount.libapi.IAccountCallListener;
import com.cyvetec.library.libabroadcomponentaccount.libapi.IAccountCallListenerManager;
import com.cyvetec.library.tracker.AppStateManager;
import com.cyvetec.library.tracker.manager.KKTrackAgent;
import com.cyvetec.main.LaunchManager;
import com.cyvetec.main.track.InitialTracker;
import com.cyvetec.navigation.NavUtils;
import com.cyvetec.track.entity.KKTrackModelCreator;
import com.cyvetec.utils.FileUtil;
import com.utils.MediaFileUtil;

import java.io.File;
import java.util.Map;

/**
 * app程序Application入口文件
 *
 */
public class KKMHApp extends BaseApplication {

    @Override
    public Context getApplicationContext() {
        // Returns the stored instance instead of the framework's application context, so this
        // relies on attachBaseContext having already run.
        return getApplication();
    }

    public static KKMHApp getInstance() {
        return instance;
    }

    private static KKMHApp instance;
    /**
     * Stays true until an activity starts again after every started activity has stopped.
     */
    private boolean coldStart = true;
    /**
     * -1 means no activity has started yet; the first onActivityStarted moves it to 0 and then to
     * 1.
     */
    private int activityCount = -1;
    private boolean appInitialized = true;

    @Override
    protected void attachBaseContext(Context base) {
        Log.d("INIT", "#app start");
        super.attachBaseContext(base);
        Log.i("KKMHApp", "application attach for " + Utility.getProcessName());
        InitialTracker.INSTANCE.markLaunchStart();
        // Must be set before initApp, because FileUtil.init calls getInstance() and
        // getApplicationContext() returns this field.
        instance = this;
        // MultiDex is installed before the init calls below so that classes in secondary dex files
        // can load on older devices.
        MultiDex.install(this);
        Global.init(this);
        Global.setBuildVersion(BuildVersionGenerate.getBuildVersion(), "0.5.0");//设置编译版本
        ClassKnifeUtils.INSTANCE.setEnabled(true);
        initApp(base);
    }


    /**
     * 初始化，app启动仅一次
     */
    private void initApp(final Context context) {
        if (!appInitialized) {
            appInitialized = false;
            return;
        }
        //manager初始化
        FileUtils.init(this, "CyveTec");
        MediaFileUtil.init(this, "CyveTec");
        FileUtil.init(KKMHApp.getInstance(), "CyveTec");
        initLogger();
        ARouter.getInstance().init(new ARouterConfig(this));
        KKServiceRegister.register();
        initProcessClear();
        KKTrackAgent.setEventModelCreator(new KKTrackModelCreator());
        LaunchManager.getInstance().initProcessComponents();
        ActivityThreadHandlerHacker.INSTANCE.install();
        // Only ADD and UPDATE refresh the uid cookie; every other action leaves it unchanged.
        AccountManager.addAccountListener(new KKAccountChangeListener() {
            @Override
            public void onChange(KKAccountAction action) {
                switch (action) {
                    case ADD:
                    case UPDATE:
                        CookieMgr.getInstance().updateUidCookie(context, "" + AccountManager.getUserId());
                        break;
                    default:
                        break;
                }
            }
        });
        initAccountListener();
    }

    /**
     * 初始化账号监听。
     */
    private void initAccountListener() {
        // On login the service agreement page opens; on logout the privacy policy page opens.
        IAccountCallListenerManager.INSTANCE.addListener(new IAccountCallListener() {
            @Override
            public void onLogin(Context context) {
                NavUtils.openServiceAgreement(context);
            }

            @Override
            public void onLogout(Context context) {
                NavUtils.openPrivacyPolicy(context, "Set");
            }
        });
    }

    /**
     * 初始化进程清理
     */
    private void initProcessClear() {
        // Chooses how the WebView data suffix is set: by pid when an old process is still alive,
        // otherwise by process.
        ProcessClearManager.Companion.getInstance().clearOldProcesses(
                this,
                new ProcessClearManager.OldProcessCleanListener() {
                    @Override
                    public void onProcessStillAlive() {
                        WebUtils.setWebViewSuffixByPid();
                    }

                    @Override
                    public void onProcessNotFound() {
                        WebUtils.setWebViewSuffixByProcess();
                    }
                }
        );
    }

    private void initLogger() {
        LogUtils.enabled = new File(FileUtils.getExternalRootDir(), "kkmh_debug").exists() ||
                new File(FileUtils.getRootDir(), "kkmh_debug").exists();
        LogUtils.enabled = false;
        // The business LogUtil follows the final LogUtils flag, which also feeds
        // KKViewExposureManager in onCreate.
        com.cyvetec.library.businessbase.util.LogUtil.enabled = LogUtils.enabled;
        LogUtils.setMinLevel(1);

        // When the delivery platform is enabled, KKLogger setup and the LogUtils redirect below
        // are skipped entirely.
        if (DeliveryPlatformManager.isEnabled()) {
            return;
        }

        Config logConfig = new Config();
        // 150 * 1024 = 153,600, in whatever unit Config uses for its cache size.
        logConfig.setCacheSize(150 * 1024);
        // File logging stays off on ROMs that RomChecker flags as special.
        logConfig.setEnabled(!RomChecker.INSTANCE.isSpecialRom());
        logConfig.setLogDir(new File(getExternalFilesDir(null), "kklog").getAbsolutePath());
        if (LogUtils.enabled) {
            LogManager.INSTANCE.setLevel(LogLevel.DEBUG);
            LogManager.INSTANCE.enableSystemLogger();
            // 50 * 1024 * 1024 = 52,428,800 in debug mode, against 5 * 1024 * 1024 = 5,242,880
            // otherwise.
            logConfig.setMaxDays(50 * 1024 * 1024);
        } else {
            LogManager.INSTANCE.setLevel(LogLevel.INFO);
            logConfig.setMaxDays(5 * 1024 * 1024);
        }

        LogManager.INSTANCE.enableKKLogger(logConfig);

        // Routes every LogUtils level into KKLogger; verbose has no channel of its own here and is
        // written as debug.
        LogUtils.INSTANCE.setLogger(new ILogger() {
            @Override
            public void logDebug(String tag, String msg) {
                KKLogger.getLogger("").logDebug(tag, msg);
            }

            @Override
            public void logInfo(String tag, String msg) {
                KKLogger.getLogger("").logInfo(tag, msg);
            }

            @Override
            public void logVerbose(String tag, String msg) {
                KKLogger.getLogger("").logDebug(tag, msg);
            }

            @Override
            public void logError(String tag, String msg, Throwable throwable) {
                KKLogger.getLogger("").logErrorWithThrowable(tag, throwable, msg);
            }

            @Override
            public void logWarn(String tag, String msg, Throwable throwable) {
                KKLogger.getLogger("").logWarnWithThrowable(tag, throwable, msg);
            }
        });
    }

    /**
     * Same object as getInstance(), so it is null until attachBaseContext sets it.
     */
    public Application getApplication() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i("KKMHApp", "application create start for " + Utility.getProcessName());
        Log.i("KKMHApp", "init App processName->" + Utility.getProcessName());
        // Lifecycle tracking runs only in the main process, so other processes keep coldStart true
        // and activityCount at -1.
        if (Utility.isMainProcess()) {
            AppStateManager.INSTANCE.init(this);
            registerLifecycleCallbacks();
        }

        // Initial AppsFlyer Analytics
        initAppsFlyer();
        LaunchManager.getInstance().init();
        Log.i("KKMHApp", "application oncreate success for " + Utility.getProcessName());

        // The debug tool and view exposure tracking are set up in the main process only.
        if (Utility.isMainProcess()) {
            AssistDebugTool.initDebugTool();
            KKViewExposureManager.getInstance().init(this, true, LogUtil.enabled);
        }

        // Lets vector drawables be loaded from resources through AppCompat.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    private void initAppsFlyer() {
        AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {
            @Override
            public void onConversionDataSuccess(Map<String, Object> data) {
                for (String attrName : data.keySet()) {
                    LogUtil.logTagged("LOG_TAG", "attribute: " + attrName + " = " + data.get(attrName));
                }
            }

            @Override
            public void onConversionDataFail(String errorMessage) {
                Log.d("LOG_TAG", "error getting conversion data: " + errorMessage);
            }

            @Override
            public void onAppOpenAttribution(Map<String, String> conversionData) {
                for (String attrName : conversionData.keySet()) {
                    Log.d("LOG_TAG", "attribute: " + attrName + " = " + conversionData.get(attrName));
                }
            }

            @Override
            public void onAttributionFailure(String errorMessage) {
                Log.d("LOG_TAG", "error onAttributionFailure : " + errorMessage);
            }
        };

        AppsFlyerLib.getInstance().init("YOUR_APPSFLYER_DEV_KEY", conversionListener, this);
        AppsFlyerLib.getInstance().start(this);
    }

    public boolean isColdStart() {
        return coldStart;
    }

    /**
     * Whether an activity of the app is started, so that UI such as the rating dialog can show.
     */
    public boolean isAppReady() {
        return activityCount > 0;
    }

    /**
     * What the pay pages send as is_cold_start: true until an activity starts again after every
     * started activity has stopped.
     */
    public boolean isPayProcessing() {
        return coldStart;
    }

    private void registerLifecycleCallbacks() {
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacksAdapter() {

            @Override
            public void onActivityStarted(Activity activity) {
                super.onActivityStarted(activity);
                // A count of 0 means every activity had stopped, so this start is a return from
                // the background and no longer a cold start.
                if (activityCount == 0) {
                    coldStart = false;
                } else if (activityCount == -1) {
                    activityCount = 0;
                }
                activityCount++;
                Log.d("KKMHApp", "mActivityCount=" + activityCount + ";mIsColdStart=" + coldStart);
            }

            @Override
            public void onActivityStopped(Activity activity) {
                super.onActivityStopped(activity);
                // Paired with onActivityStarted; the count reaches 0 only when no started activity
                // remains.
                activityCount--;
            }
        });
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        Log.d("KKMHApp", "KKMHApp:onTrimMemory-->level=" + level);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Log.d("KKMHApp", "KKMHApp:onLowMemory");

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        fixFontScale(newConfig);
    }

    private void fixFontScale(Configuration configuration) {
        // Keeps the app's font scale at 1 whatever the system setting is; a copy is edited so the
        // caller's Configuration stays untouched.
        if (configuration.fontScale != 1) {
            Resources resources = super.getResources();
            Configuration config = new Configuration(configuration);
            config.fontScale = 1f;
            resources.updateConfiguration(config, resources.getDisplayMetrics());
        }
    }
}
