package com.cyvetec.danmu.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The danmakus of one comic image, from the page that starts at since.
 */
public class DanmuImage {
    @SerializedName("image_key")
    public String imageKey;
    /**
     * since marks where this page of danmakus starts, as in the request that fetched it.
     */
    @SerializedName("since")
    public long since;
    @SerializedName("danmu_list")
    public List<Danmu> danmuList;

    public DanmuImage(String imageKey, long since, List<Danmu> danmuList) {
        this.imageKey = imageKey;
        this.since = since;
        this.danmuList = danmuList;
    }
}
