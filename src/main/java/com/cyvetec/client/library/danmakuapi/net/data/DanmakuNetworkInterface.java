/*
 * Network contract for danmaku: report, like and disdain deliver a Boolean result through a
 * callback, while time-slot danmaku for a target and range are returned directly.
 */
package com.cyvetec.client.library.danmakuapi.net.data;

import com.cyvetec.client.library.danmakuapi.danmu.callback.ApiCallback;

public interface DanmakuNetworkInterface {
    void clearCache();

    void reportDanmaku(String id, long reasonId, ApiCallback<Boolean> callback);

    void likeDanmaku(String id, ApiCallback<Boolean> callback);

    void disdainDanmaku(String id, ApiCallback<Boolean> callback);

    ITimeSlotDanmakus getTimeSlotDanmakus(String targetId, long start, long end);
}
