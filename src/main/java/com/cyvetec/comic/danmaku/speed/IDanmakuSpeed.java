package com.cyvetec.comic.danmaku.speed;

import com.cyvetec.client.library.danmakuapi.net.data.IDanmaku;

/**
 * Speed a danmaku moves at, as a share of the screen width per second.
 */
public interface IDanmakuSpeed {

    /**
     * DefaultDanmakuSpeed ignores the danmaku, while TextBasedDamakuSpeed uses the length of its
     * text.
     */
    float getSpeed(IDanmaku danmaku);

    /**
     * Multiplies every speed this strategy returns, e.g. 2 for double-speed playback; 1 restores
     * the base speed.
     */
    void setScale(float scale);
}
