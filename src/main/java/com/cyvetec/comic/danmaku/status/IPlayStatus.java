package com.cyvetec.comic.danmaku.status;

/**
 * Gives the player's current PlayStatus, one of the parts IPlayerInfo combines.
 */
public interface IPlayStatus {

    PlayStatus getStatus();
}
