package com.cyvetec.comic.danmaku.status;

/**
 * States of the danmaku player: NODE before the first prepare, STOP after a stop.
 */
public enum PlayStatus {
    NODE,
    PREPARED,
    PLAYING,
    PAUSED,
    /**
     * Danmakus are hidden. IStatusChangeEvent jobs hear of this along with stop and pause.
     */
    HIDE,
    STOP
}
