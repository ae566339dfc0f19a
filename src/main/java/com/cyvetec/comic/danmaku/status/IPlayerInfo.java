package com.cyvetec.comic.danmaku.status;

import com.cyvetec.client.library.danmakuapi.danmu.status.IPlayTime;

/**
 * What the data and render parts read from the player: state, time, length and source.
 */
public interface IPlayerInfo extends IPlayTime, IPlayStatus, IMonitorInfo {

    /**
     * Length of the current source, alongside IPlayTime's play time.
     */
    long getDuration();

    String getDataSource();
}
