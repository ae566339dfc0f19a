/*
 * Reports that a comic was liked or unliked, carrying the comic id and the new liked flag, both
 * set only through the constructor.
 */
package com.cyvetec.comic.infinitecomic.event;

import com.cyvetec.library.businessbase.event.BaseEvent;

public class LikeComicEvent extends BaseEvent {
    private long comicId;

    private boolean liked;

    public LikeComicEvent(long comicId, boolean liked) {
        this.comicId = comicId;
        this.liked = liked;
    }

    public long getComicId() {
        return comicId;
    }

    public boolean isLiked() {
        return liked;
    }
}
