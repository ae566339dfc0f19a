package com.cyvetec.comic.infinitecomic.reward;

/**
 * What the reward entrance needs to know about the page it is shown on.
 */
public interface RewardEntranceShow {

    /**
     * True when the page reads in horizontal (paged) mode rather than vertical.
     */
    boolean isHorizontalMode();
}
