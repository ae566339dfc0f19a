package com.cyvetec.ad.view.video;

import com.cyvetec.ad.view.ScaleType;
import com.cyvetec.video.player.model.KKVideoUIWidgetModel;

/**
 * 广告视频的播放参数，setter 可链式调用，由 {@link AdVideoPlayerViewContainer#bindViewModel} 交给播放器
 */
public class AdVideoPlayViewModel implements KKVideoUIWidgetModel {

    /**
     * 广告视频的业务类型：普通广告与插播广告使用不同的播放器
     */
    public enum AdBizType {
        COMMON_AD,
        INTERMEDIATE_AD
    }

    public String videoId;
    public String videoUrl;
    public String imageUrl;
    public String coverUrl;
    public int width;
    public int height;
    public boolean mute;
    public boolean autoPlay;
    public boolean looping;
    public int loopCount;
    public int cornerRadius;
    /**
     * Defaults to true. Most other booleans here default to false.
     */
    public boolean showProgress = true;
    public ScaleType scaleType;
    /**
     * bizType and the fields after it have no setter, so assign them directly. bizType is null
     * until set.
     */
    public AdBizType bizType;
    /**
     * Defaults to true, like showProgress and clickable.
     */
    public boolean enableAdjustVideoView = true;
    public boolean stayAtLastFrame;
    public boolean clickable = true;
    /**
     * Boxed Long, so it stays null when no post is given.
     */
    public Long postId;
    public String title;
    public String desc;
    public String commentCount;
    public long likeCount;

    /**
     * create and obtain are the same: both always return a new instance, and neither reuses an old
     * one.
     */
    public static AdVideoPlayViewModel create() {
        return new AdVideoPlayViewModel();
    }

    /**
     * Returns a fresh object, exactly like create.
     */
    public static AdVideoPlayViewModel obtain() {
        return new AdVideoPlayViewModel();
    }

    public AdVideoPlayViewModel setVideoId(String videoId) {
        this.videoId = videoId;
        return this;
    }

    public AdVideoPlayViewModel setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
        return this;
    }

    public AdVideoPlayViewModel setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }

    public AdVideoPlayViewModel setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
        return this;
    }

    public AdVideoPlayViewModel setWidth(int width) {
        this.width = width;
        return this;
    }

    public AdVideoPlayViewModel setHeight(int height) {
        this.height = height;
        return this;
    }

    public AdVideoPlayViewModel setMute(boolean mute) {
        this.mute = mute;
        return this;
    }

    public AdVideoPlayViewModel setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        return this;
    }

    public AdVideoPlayViewModel setLooping(boolean looping) {
        this.looping = looping;
        return this;
    }

    public AdVideoPlayViewModel setLoopCount(int loopCount) {
        this.loopCount = loopCount;
        return this;
    }

    public AdVideoPlayViewModel setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
        return this;
    }

    public AdVideoPlayViewModel setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
        return this;
    }

    public AdVideoPlayViewModel setScaleType(ScaleType scaleType) {
        this.scaleType = scaleType;
        return this;
    }
}
