/*
 * Repeatedly times a request to the configured check URL and tells the listener once enough
 * responses in a row count as fast under the subclass's isFastResponse. start loads the config and
 * schedules the first check on the given executor. Each check's callback then does one of three
 * things: it schedules the next check, it restarts counting from zero after a failed or slow
 * response, or it fires the listener and stops scheduling. A generation counter shared by stop and
 * the callbacks makes results from checks begun before the latest stop or restart be ignored.
 */
package com.cyvetec.app.accelertor.speed;

import com.cyvetec.app.accelertor.AcceleratorConfig;
import com.cyvetec.comic.network.OkHttpUtils;
import com.cyvetec.library.businessbase.util.LogUtil;
import com.cyvetec.library.net.exception.NetException;
import com.cyvetec.library.net.response.NetResponse;

import java.io.IOException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class FastSpeedCheckerImpl implements IFastSpeedChecker {

    private ScheduledExecutorService executor;
    private AcceleratorConfig config;
    private IFastSpeedListener listener;

    /**
     * Fast responses in a row since the last stop or restart; stop resets it to zero.
     */
    private AtomicInteger successCount = new AtomicInteger();
    private volatile ScheduledFuture scheduledCheck;
    /**
     * Bumped by every stop, including the one inside restartCheck; each check run captures the
     * value so callbacks from an older run return without acting.
     */
    private AtomicInteger generation = new AtomicInteger(0);

    public FastSpeedCheckerImpl(ScheduledExecutorService executor) {
        this.executor = executor;
    }

    /**
     * Used after a failed or slow response: stop zeroes the count and invalidates pending
     * callbacks before a fresh check is scheduled one interval later.
     */
    private synchronized void restartCheck() {
        stop();
        scheduledCheck = executor.schedule(checkTask, config.networkCheckIntervalSeconds, TimeUnit.SECONDS);
    }

    /**
     * Unlike restartCheck, keeps the count and generation, so the next fast response extends the
     * streak.
     */
    private synchronized void scheduleNextCheck() {
        scheduledCheck = executor.schedule(checkTask, config.networkCheckIntervalSeconds, TimeUnit.SECONDS);
    }

    @Override
    public synchronized void start(IFastSpeedListener listener) {
        // checkTask reads the URL, interval and threshold from config, so it must be set before
        // any check runs; with no config nothing is scheduled and the listener is not stored.
        config = getConfig();
        if (config == null)
            return;

        this.listener = listener;
        restartCheck();
    }

    @Override
    public synchronized void stop() {
        generation.incrementAndGet();
        successCount.set(0);

        if (scheduledCheck != null) {
            // cancel(false) lets a run already in progress finish; its callback is then dropped by
            // the generation check.
            scheduledCheck.cancel(false);
            scheduledCheck = null;
        }
    }

    private Runnable checkTask = new Runnable() {
        @Override
        public void run() {
            //忽略已过期的检测结果
            final int currentGeneration = generation.get();
            final long startTime = System.currentTimeMillis();
            OkHttpUtils.requestAsync(config.networkCheckUrl, new OkHttpUtils.OkCallback() {
                @Override
                public void onError(NetException e) {
                    // Drop results from a run that a later stop or restart has superseded.
                    if (currentGeneration != generation.get())
                        return;

                    //请求失败，不计数，重来
                    LogUtil.logTagged("FastSpeedCheckerImpl", "fast speed check fail, restart check:" + successCount.get());
                    restartCheck();
                }

                @Override
                public void onResponse(NetResponse response) throws IOException {
                    if (currentGeneration != generation.get())
                        return;

                    // Wall-clock milliseconds from just before the request was issued to this
                    // callback.
                    final long latency = System.currentTimeMillis() - startTime;
                    if (!isFastResponse(latency)) {
                        LogUtil.logTagged("FastSpeedCheckerImpl", "not fast speed for net non white host, restart check: " + successCount.get());
                        restartCheck();
                        return;
                    }

                    //响应足够快，计数后继续检测
                    successCount.incrementAndGet();
                    LogUtil.logTagged("FastSpeedCheckerImpl", "fast speed check count: " + successCount.get());
                    // With a threshold of 3 and a 5-second interval, three fast responses in a row
                    // fire the listener roughly 15 seconds plus latencies after start, and no
                    // further check is scheduled; a threshold below 1 is never equalled, so checks
                    // keep going.
                    if (successCount.get() == config.networkHealthyThreshold) {
                        listener.onFastSpeedChecked();
                    } else {
                        scheduleNextCheck();
                    }
                }
            });
        }
    };

    /**
     * Decides from the latency in milliseconds whether one response counts as fast.
     */
    public abstract boolean isFastResponse(long latency);
}
