/*
 * Ties together loading, caching and editing of video danmakus. A background HandlerThread
 * repeatedly runs DataLoader, and the constructor routes its results into DataProcessor. Readers
 * use getLast, isEmpty and the remove methods, which go straight to the synchronized processor,
 * while like and time-update calls pass through DataModifier. startProcessing starts the loop,
 * requestRefresh triggers an immediate load, and release stops the loop and frees the thread.
 */
package com.cyvetec.comic.danmaku.data;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;

import com.cyvetec.client.library.danmakuapi.danmu.callback.ApiCallback;
import com.cyvetec.client.library.danmakuapi.net.data.DanmakuNetworkInterface;
import com.cyvetec.client.library.danmakuapi.net.data.IDanmaku;
import com.cyvetec.comic.danmaku.DanmakuUtils;
import com.cyvetec.comic.danmaku.callback.Callback;
import com.cyvetec.comic.danmaku.status.IPlayerInfo;

import java.util.List;

/**
 * 集中管理处理弹幕数据
 */
public class VideoDanmakuDataCenter implements IDataCenter {

    private Handler handler;
    private HandlerThread processThread;
    private DanmakuNetworkInterface networkInterface;

    private final IPlayerInfo playerInfo;
    private final DataLoader loader;
    private final DataModifier modifier;
    private final DataProcessor processor;

    public VideoDanmakuDataCenter(IPlayerInfo playerInfo) {
        this.playerInfo = playerInfo;
        loader = new DataLoader(playerInfo);
        modifier = new DataModifier(playerInfo);
        processor = new DataProcessor(playerInfo);
        loader.setCallback(new Callback<List<IDanmaku>>() {
            @Override
            public void onResult(List<IDanmaku> data) {
                processor.addDanmakus(data);
            }
        });
    }

    public boolean hasNetworkInterface() {
        return networkInterface != null;
    }

    /**
     * The thread and handler are created lazily, so calling this again while running does nothing;
     * the first load is triggered only when a new handler is made.
     */
    public void startProcessing() {
        if (processThread == null) {
            processThread = new HandlerThread("DanmakuDataProcessThread", Process.THREAD_PRIORITY_BACKGROUND);
            processThread.start();
        }
        if (handler == null) {
            handler = new Handler(processThread.getLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case 1011:
                            scheduleLoad(this);
                            break;
                        default:
                            break;
                    }
                }
            };
            requestRefresh();
        }
    }

    /**
     * Replacing any pending message makes the next load run at once rather than after the rest of
     * the 3000 ms delay. Before startProcessing, only the cache is cleared.
     */
    public void requestRefresh() {
        if (networkInterface != null) {
            networkInterface.clearCache();
        }
        if (handler != null) {
            handler.removeMessages(1011);
            handler.sendEmptyMessage(1011);
        }
    }

    public void discardDanmaku(IDanmaku danmaku) {
        processor.discardDanmaku(danmaku);
    }

    @Override
    public void removeDanmaku(IDanmaku danmaku) {
        processor.removeDanmaku(danmaku);
    }

    @Override
    public IDanmaku getLast() {
        return processor.getLast();
    }

    @Override
    public boolean isEmpty() {
        return processor.isEmpty();
    }

    public void clearDanmakus() {
        processor.clear();
    }

    /**
     * Nulling both fields lets a later startProcessing build a fresh thread and handler.
     */
    public void release() {
        loader.cancelRequests();
        if (handler != null) {
            handler.removeMessages(1011);
        }
        DanmakuUtils.quitThread(processThread);
        processThread = null;
        handler = null;
    }

    /**
     * The interface must reach both helpers: the loader skips every load without it, and the
     * modifier calls it unchecked.
     */
    public void setNetworkInterface(DanmakuNetworkInterface anInterface) {
        networkInterface = anInterface;
        loader.setNetworkInterface(anInterface);
        modifier.setNetworkInterface(anInterface);
    }

    public void likeDanmaku(String danmakuId, ApiCallback<Boolean> apiCallback) {
        modifier.likeDanmaku(danmakuId, apiCallback);
    }

    public void unlikeDanmaku(String danmakuId, ApiCallback<Boolean> apiCallback) {
        modifier.unlikeDanmaku(danmakuId, apiCallback);
    }

    public void updateDanmakuTime(final String danmakuId, long playTime, ApiCallback<Boolean> apiCallback) {
        modifier.updateDanmakuTime(danmakuId, playTime, apiCallback);
    }

    /**
     * Runs on the processing thread. Outside PREPARED and PLAYING nothing is rescheduled, so the
     * loop stays stopped until requestRefresh posts a new message. While the player is in either
     * state, it loads and then polls every 3000 ms, which matches DataLoader's throttle window.
     */
    private void scheduleLoad(Handler handler) {
        if (handler == null) {
            return;
        }
        handler.removeMessages(1011);
        switch (playerInfo.getStatus()) {
            case PREPARED:
            case PLAYING:
                loader.loadCurrentTimeSlot();
                handler.sendEmptyMessageDelayed(1011, 3000L);
                break;
            default:
                break;
        }
    }


}
