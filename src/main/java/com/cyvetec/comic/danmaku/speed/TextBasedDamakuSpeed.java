package com.cyvetec.comic.danmaku.speed;

import com.cyvetec.client.library.danmakuapi.net.data.IDanmaku;

/**
 * Longer danmakus move faster: the speed goes from minSpeed at minLength characters up to
 * maxSpeed at maxLength characters, and stays within those bounds outside them.
 */
public class TextBasedDamakuSpeed implements IDanmakuSpeed {
    private final float minSpeed;
    private final float maxSpeed;
    private final int minLength;
    private final int maxLength;
    private float scale = 1f;

    public TextBasedDamakuSpeed(float minSpeed, float maxSpeed, int minLength, int maxLength) {
        this.minSpeed = minSpeed;
        this.maxSpeed = maxSpeed;
        this.minLength = minLength;
        this.maxLength = maxLength;
    }

    @Override
    public void setScale(float scale) {
        this.scale = scale;
    }

    @Override
    public float getSpeed(IDanmaku danmaku) {
        return baseSpeed(danmaku) * scale;
    }

    private float baseSpeed(IDanmaku danmaku) {
        String content = danmaku == null ? null : danmaku.getContent();
        int length = content == null ? 0 : content.length();
        // A null danmaku or null content counts as length 0. When maxLength is not above minLength
        // the method returns minSpeed, which also avoids dividing by zero.
        if (length <= minLength || maxLength <= minLength) {
            return minSpeed;
        }
        if (length >= maxLength) {
            return maxSpeed;
        }
        // Linear between the bounds. For example, with speeds 0.1 to 0.3 over lengths 5 to 25,
        // length 15 gives 0.1 + 0.2 × 10 / 20 = 0.2.
        return minSpeed + (maxSpeed - minSpeed) * (length - minLength) / (maxLength - minLength);
    }
}
