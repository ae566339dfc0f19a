package com.cyvetec.comic.event;

/**
 * The comment list's filter was switched; -1 is no filter.
 */
public class CommentFilterEvent {
    /**
     * Compared with each list's current mode, and an equal value triggers no reload.
     */
    public final int filterMode;

    public CommentFilterEvent(int filterMode) {
        this.filterMode = filterMode;
    }
}
