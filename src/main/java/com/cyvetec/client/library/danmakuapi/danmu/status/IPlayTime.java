package com.cyvetec.client.library.danmakuapi.danmu.status;

/**
 * Something placed on the video's timeline, in milliseconds of play time.
 */
public interface IPlayTime {
    /**
     * Milliseconds from the start of the video, not wall-clock time.
     */
    long getPlayTime();
}
