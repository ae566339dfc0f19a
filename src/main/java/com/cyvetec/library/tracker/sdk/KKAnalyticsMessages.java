/*
 * Stores serialized tracking events in a local database and uploads them in batches from a
 * dedicated "track-report" handler thread. enqueueEventMessage writes an event and asks the worker
 * to flush that type once the stored count reaches the bulk size or the type is real-time. A
 * self-rescheduling timer also flushes both types and backs off on upload failures. sendData reads
 * a batch, turns it into one request body and hands it to the injected IPostTrackEventRequest,
 * clearing stored events on success. Database access is serialized by locking mDbManager, and
 * setPostTrackEventRequest must be called before any send or multiTrackMessage runs.
 */
package com.cyvetec.library.tracker.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.cyvetec.library.base.utils.LogUtils;
import com.cyvetec.library.base.utils.NetworkUtil;
import com.cyvetec.library.base.utils.ThreadExecutors;
import com.cyvetec.library.tracker.sdk.db.orm.entity.BaseEvent;
import com.cyvetec.library.tracker.sdk.db.orm.entity.Event;
import com.cyvetec.library.tracker.sdk.transform.impl.PostTrackEventTransform;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class KKAnalyticsMessages {
    public final static String TAG = "KKAnalyticsMessages";
    /**
     * One instance per application context; getInstance maps any context to its application
     * context first, so all activities of one app share one instance.
     */
    private static final Map<Context, KKAnalyticsMessages> sInstances = new HashMap<>();
    private final Context mContext;
    private final KKDbManager mDbManager;
    private final Worker mWorker;
    private final PostTrackEventTransform mPostTrackEventTransform;
    /**
     * The only message code the handler acts on; arg1 carries the event type to flush.
     */
    private static final int FLUSH_QUEUE = 3;
    private IPostTrackEventRequest mPostTrackEventRequest = null;
    private final static int CHECK_CONFIGURE = 4;


    KKAnalyticsMessages(Context context) {
        mContext = context;
        // Building the instance also starts the worker thread and its periodic flush timer.
        mDbManager = KKDbManager.getInstance(mContext, "kkmh-track-event.db");
        mWorker = new Worker();
        mPostTrackEventTransform = new PostTrackEventTransform();
    }

    /**
     * 获取KKAnalyticsMessages单例
     *
     * @param messageContext Context
     * @return 返回 KKAnalyticsMessages的实例
     */
    public static KKAnalyticsMessages getInstance(Context messageContext) {
        synchronized (sInstances) {
            Context appContext = messageContext.getApplicationContext();
            KKAnalyticsMessages ret;
            if (!sInstances.containsKey(appContext)) {
                ret = new KKAnalyticsMessages(appContext);
                sInstances.put(appContext, ret);
            } else {
                ret = sInstances.get(appContext);
            }
            return ret;
        }
    }

    // 供其他需要实时的多事件合并上传
    public void multiTrackMessage(final boolean isHeartBeatEvent, final byte[] eventData) {
        // The single event is wrapped in a one-item list so it uses the same body format as a
        // batch, and it is sent at once with an empty endpoint without touching the database.
        final Event event = Event.newEvent(eventData);
        final List<BaseEvent> _list = new ArrayList<>();
        _list.add(event);
        final byte[] bytes = mPostTrackEventTransform.transform(_list);
        mPostTrackEventRequest.asyncTrackEvent(isHeartBeatEvent, "", bytes, new IPostTrackEventRequest.IPostTrackEventResponse() {
            @Override
            public void onSucceed() {
                LogUtils.info(TAG, "multiTrackMessage: succeed -> ");
            }

            @Override
            public void onFailure() {
                // On failure the event is kept: it is stored as an ordinary TRACK event and goes
                // out with a later batch flush.
                LogUtils.error(TAG, "multiTrackMessage: failed, try type track -> ");
                enqueueEventMessage(KKEventType.TRACK.ordinal(), eventData);
            }
        });
    }


    // 供需要定时上传的事件使用
    public void enqueueEventMessage(int type, byte[] eventData) {
        try {
            // ret is read as the stored row count for this type (the log calls it db size); a
            // negative value means the write failed.
            int ret = -1;
            synchronized (mDbManager) {
                ret = mDbManager.addEventData(type, eventData);
                if (ret < 0) {
                    String error = "Failed to enqueue the event: " + eventData;
                    if (KKTrackAPI.getInstance().isDebugMode()) {
                        throw new IllegalAccessException("debug mode error " + error);
                    } else {
                        LogUtils.info(TAG, error);
                    }
                }

                int flushBulkSize = KKTrackAPI.getInstance().getFlushBulkSize();
                boolean forceFlush = KKEventType.TRACK4_REAL.ordinal() == type;
                // A real-time event always triggers a flush of its type; other types wait for the
                // count to reach the bulk size, for example the 100th stored TRACK event with the
                // default size of 100.
                if (forceFlush || ret >= flushBulkSize) {
                    LogUtils.debug(TAG, type + " track4 real[type = 1] db size = " + ret + "sendData call : eventType == " + type);
                    Message msg = Message.obtain();
                    msg.what = FLUSH_QUEUE;
                    msg.arg1 = type;
                    // The flush runs later on the worker thread, so this call returns without
                    // waiting for the upload.
                    mWorker.runMessage(msg);
                }
            }
        } catch (Exception e) {
            LogUtils.info(TAG, "enqueueEventMessage error: " + e);
        }
    }

    /**
     * 执行所有缓存的消息
     */
    public void flushMessage() {
        mWorker.flushAllMessage();
    }

    public void setPostTrackEventRequest(IPostTrackEventRequest request) {
        mPostTrackEventRequest = request;
    }

    private class Worker {
        private final Object mHandlerLock = new Object();
        private Handler mHandler;
        /**
         * Upper bound for the backoff: two minutes in milliseconds.
         */
        private final int MAX_AUTO_FLUSH_INTERVAL = 2 * 60 * 1000;
        /**
         * Read once when the worker is built, so a later change to KKTrackAPI.FLUSH_INTERVAL does
         * not move this default; 15 seconds gives 15000 ms.
         */
        private final long DEFAULT_AUTO_FLUSH_MILLIS = KKTrackAPI.FLUSH_INTERVAL * 1000L;
        private volatile long nextAutoFlushMillis = DEFAULT_AUTO_FLUSH_MILLIS;
        private Runnable sendAction = new Runnable() {
            public void run() {
                // Reposting first keeps the timer running at the current interval; the sends below
                // run on the handler thread, one at a time with FLUSH_QUEUE messages.
                mHandler.postDelayed(this, nextAutoFlushMillis);
                LogUtils.debug(TAG, "---non-real-track event delay " + nextAutoFlushMillis + "ms");
                sendData(KKEventType.TRACK.ordinal());
                sendData(KKEventType.TRACK4_REAL.ordinal());
            }
        };

        public Worker() {

            HandlerThread thread = ThreadExecutors.newHandlerThread("track-report");
            mHandler = new AnalyticsMessageHandler(thread.getLooper());

            // The first periodic flush is due one interval after construction.
            mHandler.postDelayed(sendAction, nextAutoFlushMillis);
        }

        /**
         * Called after a successful upload. When a backoff is in effect it restores the default
         * and restarts the timer from now; otherwise the running timer is left as is.
         */
        void resetAutoFlushInterval() {
            if (nextAutoFlushMillis != DEFAULT_AUTO_FLUSH_MILLIS) {
                nextAutoFlushMillis = DEFAULT_AUTO_FLUSH_MILLIS;
                mHandler.removeCallbacks(sendAction);
                mHandler.postDelayed(sendAction, nextAutoFlushMillis);
            }
        }

        /**
         * Called after a failed upload. The interval doubles up to the cap, 15000 to 30000, 60000,
         * then 120000, where it stays, and the timer is restarted only when the value changes.
         */
        void increAutoFlushIntervalForSendFailureIfNeeded() {
            long oldInterval = nextAutoFlushMillis;
            long newInterval = 2 * oldInterval;
            nextAutoFlushMillis = Math.min(MAX_AUTO_FLUSH_INTERVAL, newInterval);
            if (nextAutoFlushMillis != oldInterval) {
                mHandler.removeCallbacks(sendAction);
                mHandler.postDelayed(sendAction, nextAutoFlushMillis);
            }
        }

        public void runMessage(Message msg) {
            synchronized (mHandlerLock) {
                if (mHandler == null) {
                    LogUtils.info(TAG, "Dead worker dropping a message: " + msg.what);
                } else {
                    mHandler.sendMessage(msg);
                }
            }
        }

        /**
         * Queues one immediate sweep of both event types on the worker thread, regardless of the
         * timer or the bulk size.
         */
        public void flushAllMessage() {
            synchronized (mHandlerLock) {
                mHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        LogUtils.debug(TAG, "flushAllMessage track");
                        sendData(KKEventType.TRACK.ordinal());
                        sendData(KKEventType.TRACK4_REAL.ordinal());
                    }
                });
            }
        }

        /**
         * Skips the message if one with the same code is already queued, so repeated calls within
         * the delay collapse into one.
         */
        public void runMessageOnce(Message msg, long delay) {
            synchronized (mHandlerLock) {
                if (mHandler == null) {
                    LogUtils.info(TAG, "Dead worker dropping a message: " + msg.what);
                } else {
                    if (!mHandler.hasMessages(msg.what)) {
                        mHandler.sendMessageDelayed(msg, delay);
                    }
                }
            }
        }

        private class AnalyticsMessageHandler extends Handler {
            public AnalyticsMessageHandler(Looper looper) {
                super(looper);
            }

            @Override
            public void handleMessage(Message msg) {
                // Exceptions are caught and logged so one bad flush does not end the worker
                // thread.
                try {
                    if (msg.what == FLUSH_QUEUE) {
                        sendData(msg.arg1);
                    } else {
                        LogUtils.info(TAG, "Unexpected message received by SensorsData worker: " + msg);
                    }
                } catch (Exception e) {
                    LogUtils.info(TAG, "Worker threw an unhandled exception" + e);
                }
            }
        }
    }

    // Sends data, call on worker thread
    public void sendData(final int type) {
        // Without a network the events stay in the database for a later flush.
        if (!NetworkUtil.isNetworkConnectedRecorded()) {
            LogUtils.warning(TAG, "No network, abort data sending");
            return;
        }

        List<BaseEvent> eventList = null;
        synchronized (mDbManager) {
            eventList = mDbManager.getEventData(type);
        }

        if (eventList == null || eventList.size() == 0) {
            LogUtils.debug(TAG, "send Data events is zero or null");
            return;
        }

        LogUtils.debug(TAG, type + "<-----track type[real track = 1 / track = 0] sendData event size " + eventList.size());

        // The id of the last event in the batch is taken before sending because it is what
        // cleanupEvents receives once the upload succeeds.
        final int lastId = eventList.get(eventList.size() - 1).getEventId();

        //transform byte[] data
        byte[] body = mPostTrackEventTransform.transform(eventList);

        // An empty body sends nothing and leaves the events stored.
        if (body == null || body.length == 0) {
            return;
        }

        // Success clears this batch and resets the timer to the default interval; failure keeps
        // the events stored and widens the interval.
        mPostTrackEventRequest.syncTrackEvent("", body,
                new IPostTrackEventRequest.IPostTrackEventResponse() {
                    @Override
                    public void onSucceed() {
                        mDbManager.cleanupEvents(type, lastId);
                        mWorker.resetAutoFlushInterval();
                        LogUtils.debug(TAG, Thread.currentThread().getName() + " mPostTrackEventRequest onSucceed evenType = " + type + ">>> eventIds --->" + mPostTrackEventTransform.getEventIds());
                    }

                    @Override
                    public void onFailure() {
                        mWorker.increAutoFlushIntervalForSendFailureIfNeeded();
                        LogUtils.debug(TAG, Thread.currentThread().getName() +  " mPostTrackEventRequest onFailure >>> eventIds --->" + mPostTrackEventTransform.getEventIds());
                    }
                });
    }


}
