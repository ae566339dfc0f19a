/*
 * Event pairing a comic id with a liked state, both set only at construction. create delegates to
 * the constructor.
 */
package com.cyvetec.comic.event;

import com.cyvetec.library.businessbase.event.BaseEvent;

public class LocalLikeEvent extends BaseEvent {

    private long comicId;
    private boolean liked;

    public LocalLikeEvent(long comicId, boolean liked) {
        this.comicId = comicId;
        this.liked = liked;
    }

    public static LocalLikeEvent create(long comicId, boolean liked){
        return new LocalLikeEvent(comicId,liked);
    }
}
