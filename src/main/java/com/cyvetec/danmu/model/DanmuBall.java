package com.cyvetec.danmu.model;

import com.google.gson.annotations.SerializedName;

/**
 * The danmaku ball of one comic image: where it sits on the original image, how many danmakus it
 * holds, and whether they play by themselves once the image is mostly on screen.
 */
public class DanmuBall {
    /**
     * The SerializedName values must match the server's JSON keys. The Java field names can change
     * freely.
     */
    @SerializedName("image_key")
    public String imageKey;
    @SerializedName("x_position")
    public float xPosition;
    /**
     * Coordinates refer to the original image, not to the view showing it.
     */
    @SerializedName("y_position")
    public float yPosition;
    @SerializedName("danmu_count")
    public int danmuCount;
    @SerializedName("auto_play")
    public boolean autoPlay;
}
