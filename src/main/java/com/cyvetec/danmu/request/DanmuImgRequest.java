package com.cyvetec.danmu.request;

import com.google.gson.annotations.SerializedName;

/**
 * Asks for the danmakus of one comic image from the page that starts at since.
 */
public class DanmuImgRequest {
    @SerializedName("image_key")
    public String imageKey;
    /**
     * Serialised as "since". Use the same value as the page being asked for.
     */
    @SerializedName("since")
    public long since;

    public DanmuImgRequest(String imageKey, long since) {
        this.imageKey = imageKey;
        this.since = since;
    }
}
