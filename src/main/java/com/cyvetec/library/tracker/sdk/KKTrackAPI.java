/*
 * Public entry point of the tracker. It serializes each Event to bytes with a protocol-buffer
 * transform and passes it to the shared KKAnalyticsMessages, either for batched storage or for
 * immediate sending. All work is handed to an injected IDatabaseExecutor, so setDatabaseExecutor
 * must be called first; until then tracking calls do nothing. It also holds the flush settings
 * that KKAnalyticsMessages reads.
 */
package com.cyvetec.library.tracker.sdk;

import android.content.Context;

import com.cyvetec.library.base.Global;
import com.cyvetec.library.base.utils.LogUtils;
import com.cyvetec.library.tracker.model.Event;
import com.cyvetec.library.tracker.sdk.transform.impl.ProtoBufferTransform;

public final class KKTrackAPI {
    public final static String TAG = "KKTrackAPI";

    // 自动上传的时间间隔（秒）
    public static long FLUSH_INTERVAL = 15L;

    private IDatabaseExecutor mDatabaseExecutor;

    private KKAnalyticsMessages mMessages;
    private int mFlushBulkSize = 100;

    /**
     * 32 * 1024 * 1024 is 33554432 bytes.
     */
    private long mMaxCacheSize = 32 * 1024 * 1024; // 32MB
    private int mFlushInterval = 15;

    private ProtoBufferTransform mTransform = new ProtoBufferTransform();

    private static class SingleTonHolder {
        /**
         * Built on the first getInstance through the holder class, using the global application
         * context.
         */
        private static KKTrackAPI INSTANCE = new KKTrackAPI(Global.getContext());
    }

    public static KKTrackAPI getInstance() {
        return SingleTonHolder.INSTANCE;
    }

    private KKTrackAPI(Context context) {
        mMessages = KKAnalyticsMessages.getInstance(context);
    }

    /**
     * 记录非实时事件
     *
     * @param event 传送的事件
     */
    public final void trackEvent(Event event) {
        trackEvent(KKEventType.TRACK, event);
    }

    public final void realTrackEvent(Event event) {
        trackEvent(KKEventType.TRACK4_REAL, event);
    }

    /**
     * The event goes straight to an asynchronous upload; only a failed upload turns it into a
     * stored TRACK event.
     */
    public final void multiTrackEvent(final boolean isHeartBeatEvent, final Event data) {
        if (mDatabaseExecutor != null) {
            mDatabaseExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    byte[] transform = mTransform.transform(data);
                    mMessages.multiTrackMessage(isHeartBeatEvent, transform);
                }
            });
        }
    }

    public final void trackEvent(final KKEventType eventType, final Event data) {
        if (mDatabaseExecutor != null) {
            mDatabaseExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    enqueueEventMessage(eventType, data);
                }
            });
        }
    }


    /**
     * Runs on the executor's thread. When logging is enabled, a transform or store error is
     * rethrown there; otherwise it is only logged.
     */
    private void enqueueEventMessage(KKEventType eventType, Event data) {
        try {
            byte[] bytes = mTransform.transform(data);
            mMessages.enqueueEventMessage(eventType.ordinal(), bytes);
        } catch (Exception e) {
            if (LogUtils.enabled) {
                throw e;
            } else {
                LogUtils.warning(TAG, e.getMessage(), e);
            }
        }
    }

    public void flushMessage() {
        mMessages.flushMessage();
    }

    public void setPostTrackEventRequest(IPostTrackEventRequest eventRequest) {
        mMessages.setPostTrackEventRequest(eventRequest);
    }

    public void setDatabaseExecutor(IDatabaseExecutor mDatabaseExecutor) {
        this.mDatabaseExecutor = mDatabaseExecutor;
    }

    public int getFlushBulkSize() {
        return mFlushBulkSize;
    }

    public void setFlushBulkSize(int flushBulkSize) {
        mFlushBulkSize = flushBulkSize;
    }

    public int getFlushInterval() {
        return mFlushInterval;
    }

    /**
     * Zero or negative values are ignored. The static FLUSH_INTERVAL changes too, but the worker's
     * default auto-flush delay was fixed when the worker was created.
     */
    public void setFlushInterval(int flushInterval) {
        if (flushInterval <= 0) {
            return;
        }

        FLUSH_INTERVAL = flushInterval;
        mFlushInterval = flushInterval;
    }

    public long getMaxCacheSize() {
        return mMaxCacheSize;
    }

    boolean isDebugMode() {
        return false;
    }

}
