/*
 * Tracks daily active use by sending at most one normal report per calendar day and resending
 * reports that failed. Activity start and stop callbacks keep a count of started activities, and
 * the move from zero to one runs checkAndReportDau; a network that becomes available runs it too.
 * Two preference values carry state between calls: the time of the last successful report, and a
 * JSON array of epoch-millisecond times whose normal report failed. A failed normal report adds
 * its time to that array, and a successful resend removes it.
 */
package com.cyvetec.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.cyvetec.KKMHApp;
import com.cyvetec.comic.net.DauTrackInterface;
import com.cyvetec.comic.rest.model.API.EmptyDataResponse;
import com.cyvetec.library.base.Global;
import com.cyvetec.library.base.manager.net.NetWorkChangeInfo;
import com.cyvetec.library.base.manager.net.NetworkChangedListener;
import com.cyvetec.library.base.utils.GsonUtil;
import com.cyvetec.library.businessbase.util.DateUtil;
import com.cyvetec.library.businessbase.util.LogUtil;
import com.cyvetec.library.businessbase.util.Utility;
import com.cyvetec.library.net.callback.UiCallBack;
import com.cyvetec.library.net.exception.NetException;
import com.cyvetec.storage.kv.PreferencesStorageUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 统计日活
 *
 */
public class DauTrackManager implements Application.ActivityLifecycleCallbacks, NetworkChangedListener {

    /**
     * Built lazily by getInstance and shared by the lifecycle and network callbacks.
     */
    private static DauTrackManager instance;

    /**
     * Number of activities started minus those stopped; the app is in the foreground while this is
     * above zero.
     */
    private int startedActivityCount = 0;

    /**
     * 记录后台上报日活失败记录
     *
     * @param context 上下文
     * @param time    time
     */
    private void savePendingTime(Context context, long time) {

        // The stored list is copied before it is changed; times of zero or less are dropped even
        // though the list was already read.
        List<Long> list = new ArrayList<>(loadPendingTimes(context));
        if (time <= 0) {
            return;
        }
        // A time is appended only to an empty list or when it falls on another day than the last
        // entry, so each day is kept at most once; for example, a list holding day 1 at 10:00
        // ignores a failure at day 1 18:00 but appends one from day 2.
        if (Utility.isEmpty(list)) {
            list.add(time);
            JSONArray ja = new JSONArray();
            for (Long item : list) {
                ja.put(item);
            }
            PreferencesStorageUtil.setLastFailureDauTrackerTime(context, ja.toString());
        } else if (!DateUtil.isSameDay(list.get(list.size() - 1), time)) { // 只存与pending不是同一天的数据
            list.add(time);
            JSONArray ja = new JSONArray();
            for (Long item : list) {
                ja.put(item);
            }
            PreferencesStorageUtil.setLastFailureDauTrackerTime(context, ja.toString());
        }
    }

    /**
     * 移除保存的失败时间
     *
     * @param context     上下文
     * @param currentTime currentTime
     */
    private void removePendingTime(Context context, long currentTime) {

        // Matching is by exact millisecond value, so only the timestamp that was saved and then
        // resent is removed.
        List<Long> list = new ArrayList<>(loadPendingTimes(context));
        if (list.contains(currentTime)) {
            // The long argument is boxed, so this removes by value rather than by index.
            list.remove(currentTime);
            JSONArray ja = new JSONArray();
            for (Long item : list) {
                ja.put(item);
            }
            PreferencesStorageUtil.setLastFailureDauTrackerTime(context, ja.toString());
        }
    }

    /**
     * 监听状态
     *
     */
    public interface OnTaskSwitchListener {
        /**
         * 前台
         */
        void onForeground();

        /**
         * 后台
         */
        void onBackground();
    }

    /**
     * Coming to the foreground starts a check with the application context; going to the
     * background only logs.
     */
    private OnTaskSwitchListener taskSwitchListener = new OnTaskSwitchListener() {
        @Override
        public void onForeground() {
            LogUtil.logWarn("KKMHAPP", "KKMHAPP in foreground");
            checkAndReportDau(KKMHApp.getInstance());
        }

        @Override
        public void onBackground() {
            LogUtil.logWarn("KKMHAPP", "KKMHAPP in background");
        }
    };

    /**
     * Every call, even after creation, takes the class lock.
     */
    public static DauTrackManager getInstance() {
        synchronized (DauTrackManager.class) {
            if (instance == null) {
                synchronized (DauTrackManager.class) {
                    if (instance == null) {
                        instance = new DauTrackManager();
                    }
                }
            }
        }
        return instance;
    }

    /**
     * 注册
     *
     * @param app app
     */
    public void register(Application app) {
        // Only lifecycle callbacks are registered here; a null app is ignored.
        if (app != null) {
            app.registerActivityLifecycleCallbacks(this);
        }
    }

    /**
     * 补发失败记录，并判断是否需要上报今日日活
     *
     * @param context
     */
    public void checkAndReportDau(Context context) {

        // The pending list and the "failed today" flag are both read before any request is queued,
        // so the asynchronous callbacks below cannot change what this call decides.
        long time = System.currentTimeMillis();
        List<Long> failureTimes = loadPendingTimes(context);
        boolean isToday = isReportedToday(context, time);
        if (!Utility.isEmpty(failureTimes)) {
            for (Long failureTime : failureTimes) { // 失败记录一次性补发
                reportSupplementDau(failureTime, context);
            }
        }
        // A normal report is sent only if the last successful report was on another day and no
        // failure is recorded for today; for example, a last success yesterday with a pending
        // entry from today 09:00 resends that entry but sends no new report.
        if (!DateUtil.isSameDay(PreferencesStorageUtil.getLastDauTrackerTime(context), time) && !isToday) {
            reportNormalDau(time, context);
        }
    }


    /**
     * 最近一条失败记录是否为今天
     *
     * @return 最近一条失败记录是否为今天
     */
    public boolean isReportedToday(Context context, long todayTime) {
        // Only the last entry is checked, because new times are appended at the end of the list.
        List<Long> failureTimes = loadPendingTimes(context);
        if (!Utility.isEmpty(failureTimes) && DateUtil.isSameDay(failureTimes.get(failureTimes.size() - 1), todayTime)) {
            return true;
        }
        return false;
    }

    /**
     * 获取记录的失败记录加载日期list
     *
     * @return 失败记录加载日期
     */
    private List<Long> loadPendingTimes(Context context) {
        // A null context, an empty stored string or a string that fails to parse all give an empty
        // list instead of an error.
        List<Long> apkTimes = new ArrayList<>();
        if (context == null) {
            return apkTimes;
        }
        String data = PreferencesStorageUtil.getLastFailureDauTrackerTime(context);
        if ("".equals(data)) {
            return apkTimes;
        }
        try {
            return GsonUtil.fromJsonArray(data, Long[].class);
        } catch (Exception e) {
            return apkTimes;
        }
    }


    /**
     * 补发日活
     */
    private void reportSupplementDau(final long timestamp, final Context context) {
        // Flag 1 marks a resend; on failure the time stays in the pending list and is tried again
        // on the next check.
        DauTrackInterface.Companion.getInstance().reportDauData(timestamp, 1).setSilent(true).enqueueWith(new UiCallBack<EmptyDataResponse>() {
            @Override
            public void onSuccessful(EmptyDataResponse result) {
                Log.i("KKMHAPP", "supplement DAU report succeed......");
                // The last-report time is updated before the entry is removed, so a resend for
                // today also stops a duplicate normal report.
                updateLastReportTime(context, timestamp);
                removePendingTime(context, timestamp);
            }

            @Override
            public void onFailure(NetException e) {
                Log.i("KKMHAPP", "supplement DAU report Error......" + e.getMessage());
            }
        }, null);
    }

    /**
     * 避免日期存储时跨天错误上报使用
     */
    private void updateLastReportTime(Context context, long timestamp) {
        // The last-report time only moves forward; for example, if it is today and yesterday's
        // resend succeeds, it stays today, so today's normal report is not sent again.
        long lastTime = PreferencesStorageUtil.getLastDauTrackerTime(context);
        if (lastTime < timestamp) {
            PreferencesStorageUtil.setLastDauTrackerTime(context, timestamp);
        }
    }

    /**
     * 正常日活
     */
    private void reportNormalDau(final long timestamp, final Context context) {
        // Flag 0 marks the day's normal report; success records its time, and failure adds it to
        // the pending list for a later resend.
        DauTrackInterface.Companion.getInstance().reportDauData(timestamp, 0).setSilent(true)
                .enqueueWith(new UiCallBack<EmptyDataResponse>() {
                    @Override
                    public void onSuccessful(EmptyDataResponse result) {
                        Log.i("KKMHAPP", "normal DAU report succeed......");
                        PreferencesStorageUtil.setLastDauTrackerTime(context, timestamp);
                    }

                    @Override
                    public void onFailure(NetException e) {
                        Log.i("KKMHAPP", "normal DAU report Error......");
                        savePendingTime(context, timestamp);
                    }

                }, null);

    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Subtracting one after the increment means this start took the count from zero to one.
        ++startedActivityCount;
        if (startedActivityCount - 1 == 0 && taskSwitchListener != null) {
            taskSwitchListener.onForeground();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Reaching zero here means the last started activity has stopped.
        --startedActivityCount;
        if (startedActivityCount == 0 && taskSwitchListener != null) {
            taskSwitchListener.onBackground();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    @Override
    public void onNetworkChanged(NetWorkChangeInfo networkInfo) {
        // When the network comes back, failed reports are resent and today's report is checked
        // again.
        if (networkInfo.isAvailable()) {
            checkAndReportDau(Global.getContext());
        }
    }
}
