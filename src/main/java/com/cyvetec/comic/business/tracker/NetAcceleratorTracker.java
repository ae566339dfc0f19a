/*
 * Keeps a running average of request durations measured without acceleration, and reports
 * accelerated request results against it. recordDuration posts each sample to a background
 * HandlerThread, whose handler adds it to totalDuration and sampleCount. Each time the count
 * passes 10, the sum is collapsed into an average and batchCount rises. trackAccelerator reports
 * only after at least one such batch, and caps reports per day with a count and date kept in
 * preferences.
 */
package com.cyvetec.comic.business.tracker;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.cyvetec.KKMHApp;
import com.cyvetec.app.accelertor.NetAcceleratorManager;
import com.cyvetec.library.base.utils.NetworkUtil;
import com.cyvetec.library.base.utils.ThreadExecutors;
import com.cyvetec.library.businessbase.util.DateUtil;
import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.manager.KKTrackAgent;
import com.cyvetec.storage.kv.PreferencesStorageUtil;
import com.cyvetec.track.entity.AcceleratorResultModel;

/**
 * 网络加速埋点工具
 */

public class NetAcceleratorTracker {
    private static final String TAG = "KKMH" + NetAcceleratorTracker.class.getSimpleName();

    /**
     * Set to null when the stop message is handled; after that, recordDuration posts no more
     * samples.
     */
    private WorkerHandler workerHandler;
    /**
     * Sum of the durations in the current batch. After a batch closes it holds the earlier
     * average, which then counts as one sample.
     */
    private long totalDuration = 0;
    private int sampleCount = 0;
    /**
     * Number of completed batches; while it is zero, result reports are blocked.
     */
    private int batchCount = 0;

    private static NetAcceleratorTracker instance;
    /**
     * Creates the single instance lazily under the class lock.
     */
    public static NetAcceleratorTracker getInstance() {
        synchronized (NetAcceleratorTracker.class) {
            if (instance == null) {
                synchronized (NetAcceleratorTracker.class) {
                    if (instance == null) {
                        instance = new NetAcceleratorTracker();
                    }
                }
            }
            return instance;
        }
    }

    /**
     * Creating the instance starts the worker thread, and samples are handled on its looper.
     */
    private NetAcceleratorTracker() {
        totalDuration = 0;
        sampleCount = 0;
        batchCount = 0;
        HandlerThread handlerThread = ThreadExecutors.newHandlerThread("NetAcceler");//创建一个HandlerThread并命名
        workerHandler = new WorkerHandler(handlerThread.getLooper());
    }

    /**
     * 记录加速事件
     * @param isSuccess 是否成功
     * @param startTime 开始时间
     */
    public void trackAccelerator(boolean isSuccess, long startTime) {
        // Requires the accelerator to be enabled and at least one batch to exist.
        if (NetAcceleratorManager.getInstance().isEnabled() && batchCount > 0) {
            trackAcceleratorResult(isSuccess, NetAcceleratorManager.getInstance().getMode(), startTime);
        }
    }

    /**
     * 记录无加速情况下请求时长
     * @param duration 请求时长
     */
    public void recordDuration(long duration) {
        // Samples are taken only while the recorded network state is connected, and only durations
        // above 0 and up to 70000 ms are kept.
        if (NetworkUtil.isNetworkConnectedRecorded()) {
            WorkerHandler handler = workerHandler;
            if (handler != null && duration > 0 && duration <= 70000L) {
                handler.obtainMessage(WorkerHandler.TASK_RECORD, duration)
                        .sendToTarget();
            }
        }
    }

    /**
     * The accelerated duration runs from startTime to now. It must lie strictly between 0 and
     * 70000 ms, and the start type must not be -1.
     */
    private void trackAcceleratorResult(boolean isSuccess, String mode, long startTime) {
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 0
                && duration < 70000L
                && NetAcceleratorManager.getInstance().getStartType() != -1) {
            long lastTime = PreferencesStorageUtil.getLastSaAcceleratorResultTime(KKMHApp.getInstance());
            // On the same day as the stored time, a stored count above 20 drops the report;
            // otherwise the count is incremented. On a new day the time is stored and the count
            // reset to 0. This allows 22 reports a day: the new-day one, then counts 0 to 20 each
            // pass, and at 21 reports stop.
            if (DateUtil.isSameDay(System.currentTimeMillis(), lastTime)) {
                int count = PreferencesStorageUtil.getSaAcceleratorResultCount(KKMHApp.getInstance());
                if (count > 20) {
                    return;
                }
                PreferencesStorageUtil.setSaAcceleratorResultCount(KKMHApp.getInstance(), ++count);
            } else {
                PreferencesStorageUtil.setLastSaAcceleratorResultTime(KKMHApp.getInstance(), System.currentTimeMillis());
                PreferencesStorageUtil.setSaAcceleratorResultCount(KKMHApp.getInstance(), 0);
            }
            AcceleratorResultModel model = (AcceleratorResultModel) KKTrackAgent.getInstance().getModel(EventType.AcceleratorResult);
            model.DataRequest = isSuccess;
            model.AcceleratorName = mode;
            // Start type 0 is reported as a timeout, and any other allowed type as hijacking.
            model.AcceleratorReason = NetAcceleratorManager.getInstance().getStartType() == 0 ? "超时" : "劫持";
            // The baseline is totalDuration divided by sampleCount. For example, a batch average
            // of 300 followed by samples of 200 and 400 gives (300+200+400)/3 = 300.
            model.BeforeDuration = totalDuration / sampleCount;
            model.AcceleratorDuration = duration;
            KKTrackAgent.getInstance().track(EventType.AcceleratorResult);
        }
    }

    /**
     * Runs on the worker looper, where all the sample arithmetic happens.
     */
    private class WorkerHandler extends Handler {
        public static final int TASK_RECORD = 1;
        public static final int TASK_STOP_THREAD = 2;

        WorkerHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TASK_RECORD:
                    long duration = (long) msg.obj;
                    totalDuration += duration;
                    sampleCount++;
                    // For example, 11 samples summing 3300 become totalDuration 300 with
                    // sampleCount 1, and one more batch is counted.
                    if (sampleCount > 10) {
                        totalDuration = totalDuration/sampleCount;
                        sampleCount = 1;
                        batchCount++;
                    }
                    break;
                // Quits the looper and drops the handler, so recordDuration stops posting.
                case TASK_STOP_THREAD:
                    getLooper().quit();
                    workerHandler = null;
                    break;
            }
        }
    }
}
