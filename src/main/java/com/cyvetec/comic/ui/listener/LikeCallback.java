package com.cyvetec.comic.ui.listener;

/**
 * A likeable item: its like state and count, as the like button reads and toggles them.
 */
public interface LikeCallback {
    boolean isLiked();

    /**
     * State and count are set by separate calls, so a toggle must update both to keep them in
     * step.
     */
    void setLiked(boolean liked);

    long getLikesCount();

    void setLikesCount(long likesCount);
}
