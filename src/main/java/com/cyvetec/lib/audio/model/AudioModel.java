package com.cyvetec.lib.audio.model;

/**
 * 一段语音：文件路径或地址、时长（毫秒）和播放次数
 */
public class AudioModel {
    public String path;
    /**
     * In milliseconds, the unit TimeUtils.formatTime takes.
     */
    public long duration;
    public long playCount;

    public AudioModel(String path, long duration, long playCount) {
        this.path = path;
        this.duration = duration;
        this.playCount = playCount;
    }
}
