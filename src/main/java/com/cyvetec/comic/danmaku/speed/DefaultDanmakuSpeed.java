package com.cyvetec.comic.danmaku.speed;

import com.cyvetec.client.library.danmakuapi.net.data.IDanmaku;

/**
 * The same speed for every danmaku.
 */
public class DefaultDanmakuSpeed implements IDanmakuSpeed {
    private final float speed;
    /**
     * Stays 1 until setScale is called, so the constructor's speed is returned unchanged.
     */
    private float scale = 1f;

    public DefaultDanmakuSpeed(float speed) {
        this.speed = speed;
    }

    @Override
    public float getSpeed(IDanmaku danmaku) {
        return speed * scale;
    }

    @Override
    public void setScale(float scale) {
        this.scale = scale;
    }
}
