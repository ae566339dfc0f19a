/*
 * Forwards like, unlike and play-time updates for a danmaku id to the network interface. The
 * interface must be set first, because no method checks it for null. unlikeDanmaku maps to
 * disdainDanmaku and updateDanmakuTime maps to reportDanmaku; results arrive only through the
 * given ApiCallback.
 */
package com.cyvetec.comic.danmaku.data;

import com.cyvetec.client.library.danmakuapi.danmu.callback.ApiCallback;
import com.cyvetec.client.library.danmakuapi.net.data.DanmakuNetworkInterface;
import com.cyvetec.comic.danmaku.status.IPlayerInfo;

class DataModifier {
    private final IPlayerInfo playerInfo;
    private DanmakuNetworkInterface networkInterface;


    DataModifier(IPlayerInfo playerInfo) {
        this.playerInfo = playerInfo;
    }

    public void setNetworkInterface(DanmakuNetworkInterface networkInterface) {
        this.networkInterface = networkInterface;
    }

    void likeDanmaku(String danmakuId, ApiCallback<Boolean> callback) {
        networkInterface.likeDanmaku(danmakuId, callback);
    }

    void unlikeDanmaku(String danmakuId, ApiCallback<Boolean> callback) {
        networkInterface.disdainDanmaku(danmakuId, callback);
    }

    void updateDanmakuTime(final String danmakuId, long playTime, ApiCallback<Boolean> apiCallback) {
        networkInterface.reportDanmaku(danmakuId, playTime, apiCallback);
    }
}
