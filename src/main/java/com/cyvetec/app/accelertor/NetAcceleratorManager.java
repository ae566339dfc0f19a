/*
 * Decides when to switch a NetAccelerator on and off, using two triggers. One second after the
 * singleton is built, a background task resolves the configured domains. If any resolves outside
 * its listed addresses, it syncs remote config and starts in hijack mode (startType 1), and a task
 * an hour later stops that unless the hijack persists. Separately, onRequestFinished feeds
 * whitelisted request durations into a RequestTimeTracker; a slow average leads to a probe of
 * networkCheckUrl and a timeout-mode start (startType 0), which the fast speed checker ends while
 * the app is visible. The flags, startType and timestamps are shared between callbacks and the
 * executor thread, and start/stop are synchronized and return early when already in the target
 * state.
 */
package com.cyvetec.app.accelertor;

import android.net.Uri;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.cyvetec.app.ChannelManager;
import com.cyvetec.app.KKConfigManager;
import com.cyvetec.app.accelertor.speed.FastSpeedCheckerImpl;
import com.cyvetec.app.accelertor.speed.IFastSpeedChecker;
import com.cyvetec.app.accelertor.speed.IFastSpeedListener;
import com.cyvetec.comic.network.OkHttpUtils;
import com.cyvetec.library.base.Global;
import com.cyvetec.library.base.manager.ActivityRecordMgr;
import com.cyvetec.library.base.utils.LazyObject;
import com.cyvetec.library.base.utils.LogUtils;
import com.cyvetec.library.base.utils.NetworkUtil;
import com.cyvetec.library.base.utils.ThreadExecutors;
import com.cyvetec.library.cloud.cloudconfig.ConfigSyncCallback;
import com.cyvetec.library.net.exception.NetException;
import com.cyvetec.library.net.response.NetResponse;
import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.manager.KKTrackAgent;
import com.cyvetec.storage.kv.PreferencesStorageUtil;
import com.cyvetec.track.entity.StartNetAccelerateModel;

import java.io.IOException;
import java.net.InetAddress;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class NetAcceleratorManager {
    private static final String TAG = "Reader" + NetAcceleratorManager.class.getSimpleName();

    private volatile boolean enabled; // 是否开启net accelerate
    private volatile boolean starting = false; // 是否正在启动加速
    /**
     * -1 while off, 0 after a timeout-triggered start, 1 after a hijack-triggered start; the
     * foreground listener, the hourly check and onRequestFinished branch on it.
     */
    private int startType = -1;

    private volatile long startTimeMillis;   //启动NetAccelerate的时间
    private volatile long stopTimeMillis;    //关闭NetAccelerate的时间
    /**
     * One thread, so the delayed startup task, the post-sync recheck and the hijack timeout run
     * one at a time.
     */
    private ScheduledExecutorService scheduledExecutor = ThreadExecutors.newScheduledThreadPool(1, "NetAccelerator");
    /**
     * Built on first use with the threshold of the config current at that moment; the post-sync
     * recheck resets it together with config, so the next tracker picks up the synced threshold.
     */
    private final LazyObject<RequestTimeTracker> requestTimeTracker = new LazyObject<RequestTimeTracker>() {

        @Override
        protected RequestTimeTracker onInit() {
            return createTracker();
        }

        protected RequestTimeTracker createTracker() {
            return new RequestTimeTracker(config.get().requestWhiteListTimeoutThreshold);
        }
    };
    private volatile long averageRequestTime;
    /**
     * Seeded from preferences in the constructor and changed through the setter; startAccelerate
     * refuses to start while it is false.
     */
    private volatile boolean enabledFromServer;

    private LazyObject<AcceleratorConfig> config = new LazyObject<AcceleratorConfig>() {

        @Override
        protected AcceleratorConfig onInit() {
            return createConfig();
        }

        protected AcceleratorConfig createConfig() {
            return AcceleratorConfig.load();
        }
    };

    private IFastSpeedListener fastSpeedListener = new IFastSpeedListener() {
        @Override
        public void onFastSpeedChecked() {
            LogUtils.d(TAG, "fast speed checked for non white host, stop accelerate");
            stopAccelerate();
        }
    };

    /**
     * Fast means not slow by the same thresholds, so a duration equal to the threshold counts as
     * fast.
     */
    private IFastSpeedChecker fastSpeedChecker = new FastSpeedCheckerImpl(scheduledExecutor) {

        @Override
        public boolean isFastResponse(long time) {
            return !isSlowNetwork(time);
        }

        @Override
        public AcceleratorConfig getConfig() {
            return config.get();
        }
    };

    private ActivityRecordMgr.AppVisibleChangeListener visibleChangeListener = new ActivityRecordMgr.AppVisibleChangeListener() {
        @Override
        public void onInForeground() {
            // Only timeout-mode starts get the speed checker; hijack-mode starts are ended only by
            // the hourly task.
            if (enabled && startType == 0) {
                fastSpeedChecker.start(fastSpeedListener);
            }
        }

        @Override
        public void onInBackground() {
            if (enabled) {
                fastSpeedChecker.stop();
            }
        }
    };

    /**
     * Filled by setOvertimeUrl and isHostHijacked, and read by reportStart to describe why
     * acceleration started.
     */
    private String overtimeUrl;
    private String hijackDomainName;
    private String hijackIpAddress;
    private NetAccelerator netAccelerator = new NetAccelerator();

    public boolean isEnabled() {
        return enabled;
    }

    public String getMode() {
        if (!enabled) {
            return "OFF";
        }
        return config.get().getChannel();
    }

    // 保存接口超时的url，用于埋点统计
    public void setOvertimeUrl(String overtimeUrl) {
        this.overtimeUrl = overtimeUrl;
    }

    private void checkSlowNetwork() {
        // Blocks a second probe while one is in flight; both probe callbacks clear the flag.
        if (starting) {
            return;
        }

        if (!TextUtils.isEmpty(config.get().networkCheckUrl)) {
            starting = true;

            LogUtils.d(TAG, "slow network for white host checked, start test non white list host");
            final long startMillis = System.currentTimeMillis();

            OkHttpUtils.requestAsync(config.get().networkCheckUrl, new OkHttpUtils.OkCallback() {
                @Override
                public void onError(NetException e) {
                    LogUtils.d(TAG, "failed to test speed for non white list host, try start accelerate");
                    startAccelerate(false);
                    averageRequestTime = requestTimeTracker.get().getAverageTime();
                    starting = false;
                }

                @Override
                public void onResponse(NetResponse response) throws IOException {
                    long endMillis = System.currentTimeMillis();
                    // Example: a probe sent at 1,000 ms and answered at 12,500 ms took 11,500 ms,
                    // above the default 10,000 ms threshold on wifi, so acceleration starts.
                    long requestTime = endMillis - startMillis;

                    if (isSlowNetwork(requestTime)) {
                        LogUtils.d(TAG, "slow network for non white list host, try start accelerate");
                        startAccelerate(false);
                        averageRequestTime = requestTimeTracker.get().getAverageTime();
                    } else {
                        LogUtils.d(TAG, "fast network for non white list host, ignore!");
                    }
                    starting = false;
                }
            });
        } else {
            // With no probe URL configured, the slow whitelist average alone starts acceleration.
            LogUtils.d(TAG, "slow network for white host checked, try start accelerate");
            startAccelerate(false);
            averageRequestTime = requestTimeTracker.get().getAverageTime();
        }
    }

    /**
     * Checks run in order (already on, server switch, channel), and the state fields are set only
     * after netAccelerator.start returns.
     */
    private synchronized void startAccelerate(boolean hijack) {
        if (enabled) {
            return;
        }

        if (!enabledFromServer) {
            LogUtils.d(TAG, "can not enable accelerator, mIsNetAccelerateEnableFromServer is : " + enabledFromServer);
            return;
        }
        String currentChannel = ChannelManager.getChannel();
        if (!isChannelSupported(currentChannel)) {
            LogUtils.logFormat(TAG, "can not enable accelerator, unsupported channel %s", ChannelManager.getChannel());
            return;
        }

        netAccelerator.start();
        LogUtils.d(TAG, "Net accelerate enable!");
        enabled = true;

        // Opens the networkCheckSleepSeconds window during which onRequestFinished ignores
        // durations.
        startTimeMillis = System.currentTimeMillis();
        startType = hijack? 1 : 0;
        reportStart(hijack);
        scheduleAccelerateCheck(hijack);
    }

    private void scheduleAccelerateCheck(boolean hijack) {
        if (hijack) {
            scheduledExecutor.schedule(new Runnable() {
                @Override
                public void run() {
                    // Stops only if the hijack has cleared; if it persists, acceleration stays on
                    // and no further check is scheduled.
                    if (enabled && startType == 1 && !isHostHijacked()) {
                        stopAccelerate();
                    }
                }
            }, 60, TimeUnit.MINUTES);
        } else {
            // When the app is in the background, the foreground listener starts the checker later
            // instead.
            if (ActivityRecordMgr.getInstance().isAppVisible()) {
                fastSpeedChecker.start(fastSpeedListener);
            }
        }
    }

    private synchronized void stopAccelerate() {
        if (!enabled) {
            return;
        }
        enabled = false;
        startType = -1;
        fastSpeedChecker.stop();

        // Starts the stopCooldownSeconds window during which slow averages cannot trigger a new
        // start.
        stopTimeMillis = System.currentTimeMillis();
        netAccelerator.stop();
    }

    public synchronized void onRequestFinished(String host, long time) {
        // Only whitelisted hosts with durations in (0, 70 s] count, so a 75,000 ms request or one
        // with a zero duration is dropped.
        if (TextUtils.isEmpty(host) ||
                !config.get().isAcceleratorAllowed() ||
                !config.get().whiteList.contains(host) ||
                time <= 0 || time > 70 * DateUtils.SECOND_IN_MILLIS) {
            return;
        }

        if (starting) {
            LogUtils.d(TAG, "Net Accelerator 启动中...");
            return;
        }

        // With the default 90 s, a request finishing 60 s after a start is ignored because 60,000
        // < 90,000 ms.
        if (enabled && System.currentTimeMillis() - startTimeMillis < config.get().networkCheckSleepSeconds * DateUtils.SECOND_IN_MILLIS) {
            LogUtils.logFormat(TAG, "开启Net Accelerator %s秒内不进行计时，避免并行的非Net Accelerator请求造成计时偏差", config.get().networkCheckSleepSeconds);
            return;
        }

        // With the default 120 s, no restart is considered until two minutes after the last stop.
        if (!enabled && System.currentTimeMillis() - stopTimeMillis < config.get().stopCooldownSeconds * DateUtils.SECOND_IN_MILLIS) {
            LogUtils.logFormat(TAG, "关闭Net Accelerator后，%s秒不开启", config.get().stopCooldownSeconds);
            return;
        }

        if (!NetworkUtil.isNetworkConnectedRecorded()) {
            return;
        }

        requestTimeTracker.get().addRequestTime(time);
        // 非劫持启动时，白名单请求平均耗时过慢：已开启加速则关闭，否则检测网速决定是否开启
        if (startType != 1 && requestTimeTracker.get().isReady()) {
            if (isSlowNetwork(requestTimeTracker.get().getAverageTime())) {
                if (enabled) {
                    LogUtils.d(TAG, "slow network for white host checked, stop net accelerate");
                    stopAccelerate();
                } else {
                    checkSlowNetwork();
                }
            }
        }
    }

    private boolean isSlowNetwork(long time) {
        // Strictly greater than the threshold, and only for the connection type currently
        // recorded; with neither wifi nor mobile recorded, no duration is slow.
        return (time > config.get().wifiThreshold && NetworkUtil.isWifiConnectedRecorded()) || (time > config.get().dataThreshold && NetworkUtil.isMobileConnectedRecorded());
    }

    private static volatile NetAcceleratorManager instance;

    public static NetAcceleratorManager getInstance() {
        // Double-checked locking on a volatile field, so at most one instance, and one set of
        // listeners and executor tasks, is created.
        if (instance == null) {
            synchronized (NetAcceleratorManager.class) {
                if (instance == null) {
                    instance = new NetAcceleratorManager();
                }
            }
        }
        return instance;
    }

    private NetAcceleratorManager() {
        enabledFromServer = PreferencesStorageUtil.isEnableNetAccelerate(Global.getContext());

        ActivityRecordMgr.getInstance().addAppVisibleChangeListener(visibleChangeListener);

        // Runs one second later on the executor, so config parsing and DNS lookups stay off the
        // caller's thread; config.get() loads the config first.
        scheduledExecutor.schedule(new Runnable() {
            @Override
            public void run() {
                config.get();
                syncConfigAndStart();
            }
        }, 1, TimeUnit.SECONDS);
    }

    //检测域名是否被劫持，被劫持时同步最新配置后再决定是否开启加速
    private void syncConfigAndStart() {
        // Both switches must be 1 for any hijack check to happen.
        if (!config.get().isAcceleratorAllowed() || !config.get().isDnsResolveCheck()) {
            return;
        }
        if (isHostHijacked()) {
            // 疑似被劫持，重新拉取最新配置后再次校验；拉取失败则直接开启加速
            KKConfigManager.getInstance().sync(new ConfigSyncCallback() {
                @Override
                public void onSyncSuccess() {
                    // Moves the recheck onto the executor. It skips the recheck if a start already
                    // happened, and resets both lazy objects so they reload from the freshly
                    // synced config.
                    scheduledExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            if (enabled) {
                                return;
                            }
                            config.reset();
                            requestTimeTracker.reset();
                            if (config.get().isAcceleratorAllowed() && isHostHijacked()) {
                                startAccelerate(true);
                            }
                        }
                    });
                }

                @Override
                public void onSyncFailed() {
                    startAccelerate(true);
                }
            });
        }
    }

    private boolean isHostHijacked() {
        // Resolves each domain with a blocking DNS lookup. The first domain whose address is not
        // in its list wins and records the domain and address for reportStart. Lookup failures are
        // swallowed, so a domain that cannot be resolved never counts as hijacked.
        for(String domainName: config.get().ipMap.keySet()) {
            try {
                String ipConfig = config.get().ipMap.get(domainName);
                if (TextUtils.isEmpty(ipConfig)) {
                    continue;
                }

                InetAddress address = InetAddress.getByName(domainName);
                if (address != null &&
                        !TextUtils.isEmpty(address.getHostAddress()) &&
                        !ipConfig.contains(address.getHostAddress())) {
                    hijackDomainName = domainName;
                    hijackIpAddress = address.getHostAddress();
                    return true;
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        return false;
    }

    public void setEnabledFromServer(boolean enabledFromServer) {
        this.enabledFromServer = enabledFromServer;
    }

    public int getStartType() {
        return startType;
    }

    private void reportStart(boolean hijack) {
        String ipAddress = "";
        // For timeout starts, resolves the host of the last overtime URL so the report carries the
        // address it was served from; a failed lookup leaves the address empty.
        if (!hijack && !TextUtils.isEmpty(overtimeUrl)) {
            try {
                InetAddress address = InetAddress.getByName(Uri.parse(overtimeUrl).getHost());
                if (address != null) {
                    ipAddress = address.getHostAddress();
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        // Hijack reports carry the domain and address found by isHostHijacked; timeout reports
        // carry the overtime URL instead.
        StartNetAccelerateModel model = (StartNetAccelerateModel)KKTrackAgent.getInstance().getModel(EventType.StartMAA);
        model.ReportType = hijack ? "劫持" : "超时";
        model.HijackDomainName = hijack ? hijackDomainName : "";
        model.OvertimeURL = hijack ? "" : overtimeUrl;
        model.IPAdd = hijack ? hijackIpAddress : ipAddress;
        model.DNS = NetworkUtil.getDnsServers();
        model.Accelerator_Channel = config.get().getChannel();
        KKTrackAgent.getInstance().track(EventType.StartMAA);
    }

    private boolean isChannelSupported(String channel) {
        return true;
    }

    public Map<String, String> getCdnDomainMap() {
        // Returns the config's own map, and it reflects a reload only after config is reset.
        return config.get().cdnDomainMap;
    }
}
