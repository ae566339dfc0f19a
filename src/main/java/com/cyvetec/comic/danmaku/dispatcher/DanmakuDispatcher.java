/*
 * Runs repeating danmaku events on one background looper thread. Each event's type is used as its
 * message code. start() posts every registered event after its own delay. Each delivery checks the
 * play status: while playing, it runs the event and re-posts it; when stopped, paused or hidden,
 * it drops all pending messages and notifies status-change events. A halted cycle is resumed by
 * refresh(), and release() tears down the thread so a later start() builds a new one.
 */
package com.cyvetec.comic.danmaku.dispatcher;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;

import androidx.collection.ArrayMap;

import com.cyvetec.comic.danmaku.DanmakuUtils;
import com.cyvetec.comic.danmaku.status.IPlayStatus;
import com.cyvetec.comic.danmaku.status.PlayStatus;

import java.util.Set;

public class DanmakuDispatcher {
    private HandlerThread handlerThread;
    private Handler handler;
    /**
     * Registered events keyed by event type; the type doubles as the Message.what code, so each
     * type maps to at most one event.
     */
    private final ArrayMap<Integer, IDispatchEvent> events;
    private final IPlayStatus playStatus;

    public DanmakuDispatcher(IPlayStatus playStatus) {
        this.playStatus = playStatus;
        events = new ArrayMap<>();
    }

    /**
     * 添加事件
     *
     * @param event 事件
     */
    public void addEvent(IDispatchEvent event) {
        // Only the first event of a given type is kept; a later event with the same type is
        // ignored rather than replacing the stored one.
        if (!events.containsKey(event.getEventType())) {
            events.put(event.getEventType(), event);
        }
    }

    /**
     * 移除事件
     *
     * @param eventId 事件id
     */
    public void removeEvent(int eventId) {
        // Messages already queued for this id stay in the queue; when they arrive the lookup finds
        // no event and nothing runs.
        events.remove(eventId);
    }

    /**
     * 启动
     */
    public void start() {
        if (handlerThread == null) {
            handlerThread = new HandlerThread("VideoDanmakuDispatcherThread", Process.THREAD_PRIORITY_FOREGROUND);
            handlerThread.start();
        }
        // Events are scheduled only when the handler is first built, so events added after start()
        // do not run until refresh() posts them.
        if (handler == null) {
            handler = new Handler(handlerThread.getLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    DanmakuDispatcher.this.dispatchMessage(this, msg.what);
                }
            };
            for (IDispatchEvent event : events.values()) {
                handler.sendEmptyMessageDelayed(event.getEventType(), event.getDelay());
            }
        }
    }

    /**
     * 刷新
     */
    public void refresh() {
        if (handler == null) {
            return;
        }
        // Removing before sending keeps one pending message per type, and sending with no delay
        // runs every event at once, which also resumes a cycle halted by a stop, pause or hide.
        for (IDispatchEvent event : events.values()) {
            handler.removeMessages(event.getEventType());
            handler.sendEmptyMessage(event.getEventType());
        }
    }

    private void dispatchMessage(Handler handler, final int eventId) {
        if (handler == null) {
            return;
        }
        boolean permit = true;
        final PlayStatus playStatus = this.playStatus.getStatus();
        // Any of these three states halts the whole cycle: no event runs and nothing is re-posted
        // until refresh() posts the events again.
        switch (playStatus) {
            case STOP:
            case PAUSED:
            case HIDE:
                permit = false;
                removeAllMessages(handler);
                notifyStatusChange();
        }
        if (!permit) {
            return;
        }
        final IDispatchEvent event = events.get(eventId);
        // The event runs, and is re-posted after its own delay while it reports it should go on,
        // which keeps one pending message per id.
        if (handler != null && event != null && event.dispatch()) {
            handler.removeMessages(event.getEventType());
            handler.sendEmptyMessageDelayed(event.getEventType(), event.getDelay());
        }
    }

    /**
     * 通知状态变更
     */
    private void notifyStatusChange() {
        for (IDispatchEvent event : events.values()) {
            if (event instanceof IStatusChangeEvent) {
                ((IStatusChangeEvent) event).onStatusChanged();
            }
        }
    }

    /**
     * 清空所有Message
     */
    private void removeAllMessages(Handler handler) {
        if (handler != null) {
            Set<Integer> msgSet = events.keySet();
            for (Integer i : msgSet) {
                handler.removeMessages(i);
            }
        }
    }

    /**
     * 释放资源
     */
    public void release() {
        // Events are released first, then queued messages are dropped and the looper quit; both
        // fields are nulled so a later start() creates a fresh thread and handler.
        for (IDispatchEvent event : events.values()) {
            event.release();
        }
        removeAllMessages(handler);
        DanmakuUtils.quitThread(handlerThread);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (handlerThread != null) {
            handlerThread.interrupt();
            handlerThread = null;
        }
    }
}
