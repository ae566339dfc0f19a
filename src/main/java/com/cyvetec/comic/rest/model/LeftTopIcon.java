/*
 * Describes the entrance icon in the top-left corner: its title, the navigation action inherited
 * from AbstractNavActionModel, the JSON values android_cycle_time, cold_boot_num and
 * user_click_num, and an image type code. The flags autoPlay and playing and the area value hold
 * client-side state set only through setters. The image-type checks pass urlType to
 * ImageUrlHelper.
 */
package com.cyvetec.comic.rest.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.cyvetec.comic.business.entrances.OperateEntranceInterface;
import com.cyvetec.image.ImageUrlHelper;
import com.cyvetec.navigation.model.AbstractNavActionModel;

/**
 * Description : 左上角入口对象
 */

public class LeftTopIcon extends AbstractNavActionModel implements OperateEntranceInterface {
    /**
     * Values for area; a new instance has area 0, which is AREA_NONE, until setArea is called.
     */
    public static final int AREA_NONE = 0;
    public static final int AREA_HOME = 1;
    public static final int AREA_FEED = 2;

    @SerializedName("title")
    protected String title;

    @Expose(serialize = false, deserialize = false)
    private boolean autoPlay;

    @Expose(serialize = false, deserialize = false)
    private boolean playing;

    @Expose(serialize = false, deserialize = false)
    private int area;

    @SerializedName("android_cycle_time")
    private long cycleTime;
    @SerializedName("cold_boot_num")
    private int coldBootNum;
    @SerializedName("user_click_num")
    private int userClickNum;

    @SerializedName("url_type")
    private int urlType;

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public long getCycleTime() {
        return cycleTime;
    }

    public int getColdBootNum() {
        return coldBootNum;
    }

    public int getUserClickNum() {
        return userClickNum;
    }

    public int getArea() {
        return area;
    }

    public void setArea(int area) {
        this.area = area;
    }

    public int getUrlType() {
        return urlType;
    }

    public void setUrlType(int urlType) {
        this.urlType = urlType;
    }

    /**
     * Returns the JSON title as the entrance's activity name.
     */
    @Override
    public String activityName() {
        return title;
    }

    /**
     * True when ImageUrlHelper classes urlType as GIF or WebP; isGif and isWebp below test each of
     * these on its own.
     */
    public boolean isDynamicImage() {
        return ImageUrlHelper.isGifOrWebp(urlType);
    }

    public boolean isGif() {
        return ImageUrlHelper.isGif(urlType);
    }

    public boolean isWebp() {
        return ImageUrlHelper.isWebp(urlType);
    }
}
