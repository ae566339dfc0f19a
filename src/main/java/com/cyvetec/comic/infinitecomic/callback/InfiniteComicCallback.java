package com.cyvetec.comic.infinitecomic.callback;

/**
 * Reports which comic an item shows and where its media is playing.
 */
public interface InfiniteComicCallback {

    long getCurrentComicId();

    /**
     * Position of the media playing in this item, -1 when nothing plays.
     */
    long getPlayPosition();
}
