package com.cyvetec.comic.danmaku.dispatcher;

/**
 * An event that is also told when the player stops, pauses or hides.
 */
public interface IStatusChangeEvent extends IDispatchEvent {

    /**
     * Takes no argument, so the new state must be read elsewhere, for example from IPlayStatus.
     */
    void onStatusChanged();
}
