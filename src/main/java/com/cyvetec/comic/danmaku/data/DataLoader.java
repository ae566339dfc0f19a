/*
 * Pulls the danmakus for the next stretch of playback from the network interface and passes
 * non-empty results to the callback. loadCurrentTimeSlot checks the data source, player time and
 * duration before each request. It drops repeats and requests less than 3000 after the last one,
 * then asks for the window from the current play time to 4000 later, capped at the duration. The
 * fetch returns its result directly, so it runs on the caller's thread; previousPlayTime is the
 * only state kept between calls.
 */
package com.cyvetec.comic.danmaku.data;

import android.os.SystemClock;
import android.text.TextUtils;

import com.cyvetec.client.library.danmakuapi.net.data.DanmakuNetworkInterface;
import com.cyvetec.client.library.danmakuapi.net.data.IDanmaku;
import com.cyvetec.client.library.danmakuapi.net.data.ITimeSlotDanmakus;
import com.cyvetec.comic.danmaku.DanmakuLog;
import com.cyvetec.comic.danmaku.DanmakuUtils;
import com.cyvetec.comic.danmaku.callback.Callback;
import com.cyvetec.comic.danmaku.status.IPlayerInfo;

import java.util.List;

class DataLoader {
    
    private Callback<List<IDanmaku>> callback;
    private DanmakuNetworkInterface networkInterface;
    
    /**
     * -1 means nothing has been requested yet; it lets a first request at play time 0 through and
     * drops a second one at 0.
     */
    private long previousPlayTime = -1;

    private final IPlayerInfo playerInfo;
    
    DataLoader(IPlayerInfo playerInfo) {
        this.playerInfo = playerInfo;
    }

    void setCallback(Callback<List<IDanmaku>> callback) {
        this.callback = callback;
    }

    void setNetworkInterface(DanmakuNetworkInterface networkInterface) {
        this.networkInterface = networkInterface;
    }

    void loadCurrentTimeSlot() {
        final boolean debug = DanmakuLog.isEnabled();
        if (TextUtils.isEmpty(playerInfo.getDataSource()) || networkInterface == null || callback == null) {
            if (debug) {
                DanmakuLog.log("DanmakuDataLoader", "loadTimeSlot1, targetId: ",
                        playerInfo.getDataSource(), ", netInterface: ", networkInterface, ", callback: ", callback);
            }
            return;
        }
        long playTime = playerInfo.getPlayTime();
        
        if (playTime < 0) {
            if (debug) {
                DanmakuLog.log("DanmakuDataLoader", "loadTimeSlot2, playTime取值非法, playerState: ",
                        playerInfo.getStatus());
            }
            return;
        }

        long duration = playerInfo.getDuration();

        if (duration > 0 && playTime > duration) {
            if (debug) {
                DanmakuLog.log("DanmakuDataLoader", "loadTimeSlot3, playTime: ", playTime , " 大于 duration: ",
                        duration, ", playerState: ", playerInfo.getStatus());
            }
            return;
        }
        // Example: a first call at 0 gives slot 0 - (-1) = 1, loads and stores 0; a second call at
        // 0 stops here.
        if (playTime == 0 && previousPlayTime == 0) {
            if (debug) {
                DanmakuLog.log("DanmakuDataLoader", "loadTimeSlot4, 首次重复请求, playerState: ",
                        playerInfo.getStatus());
            }
            return;
        }
        long timeSlot = playTime - previousPlayTime;
        // Throttling applies only once a positive time is stored, so after a stored 0 any later
        // time loads. A negative slot, as after seeking back, also loads. Example: with 5000
        // stored, 7000 is skipped (slot 2000) and 9000 loads.
        if (previousPlayTime > 0) {
            if (timeSlot == 0) {
                //过滤重复的请求时间段
                if (debug) {
                    DanmakuLog.log("DanmakuDataLoader", "loadTimeSlot5, 重复请求数据, playTime: ", playTime,
                            ", previousPlayTime: " , previousPlayTime,
                            ", slot: ", (timeSlot),
                            ", playerState: ", playerInfo.getStatus());
                }
                return;
            }

            if (timeSlot > 0 && timeSlot < 3000) {
                //过滤请求过于频繁
                if (debug) {
                    DanmakuLog.log("DanmakuDataLoader", "loadTimeSlot6, 请求频繁, playTime: ", playTime,
                            ", previousPlayTime: ", previousPlayTime, ", slot: ", (timeSlot),
                            ", playerState: ", playerInfo.getStatus());
                }
                return;
            }
        }
        // The time is stored before the fetch, so an empty or failed fetch still counts for
        // throttling.
        previousPlayTime = playTime;

        // Example: play time 9000 with duration 11000 requests 9000 to 11000, while a duration of
        // 0 leaves the end at 13000.
        long endTime = playTime + 4000L;
        if (endTime >= duration && duration > 0) {
            endTime = duration;
        }
        fetchTimeSlot(playerInfo.getDataSource(), playTime, endTime);
    }

    private void fetchTimeSlot(String targetId, long startTime, long endTime) {
        final boolean debug = DanmakuLog.isEnabled();
        if (debug) {
            DanmakuLog.log("DanmakuDataLoader", "loadTimeSlot7, targetId: ", targetId,
                    ", startTime: ", startTime,
                    ", endTime: " , endTime,
                    ", playerState: ", playerInfo.getStatus());
        }
        long requestStartTime = 0;
        if (debug) {
            requestStartTime = SystemClock.elapsedRealtime();//开始启动时刻
            playerInfo.getMonitorInfo().setTimeRange(startTime, endTime);
        }

        networkInterface.clearCache();
        ITimeSlotDanmakus timeSlotDanmakus = networkInterface.getTimeSlotDanmakus(targetId, startTime, endTime);
        
        // A null response counts as size 0. Only a non-empty list reaches the callback, which in
        // the data center feeds DataProcessor.addDanmakus.
        int dataSize = timeSlotDanmakus == null ? 0 : DanmakuUtils.sizeOf(timeSlotDanmakus.getTimeSlotDanmakus());
        if (dataSize > 0) {
            if (callback != null) {
                callback.onResult(timeSlotDanmakus.getTimeSlotDanmakus());
            }
        }
        // The monitor always records the size: with timing when logging is on, and otherwise only
        // as a running total.
        if (debug) {
            playerInfo.getMonitorInfo().recordResponse(dataSize, SystemClock.elapsedRealtime() - requestStartTime);
            DanmakuLog.log("DanmakuDataLoader", "loadTimeSlot8, 成功请求数据, targetId: ", targetId,
                    ", startTime: ", startTime,
                    ", endTime: " , endTime,
                    ", response data size: ", dataSize,
                    ", playerState: ", playerInfo.getStatus());
        } else {
            playerInfo.getMonitorInfo().addTotal(dataSize);
        }
    }

    /**
     * This does nothing before a network interface is set.
     */
    void cancelRequests() {
        if (networkInterface != null) {
            networkInterface.clearCache();
        }
    }

    
}
