/*
 * Event reporting a comic share by comic id and an integer share type, both set only through the
 * constructor.
 */
package com.cyvetec.comic.infinitecomic.event;

import com.cyvetec.library.businessbase.event.BaseEvent;

public class ComicShareEvent extends BaseEvent {
    private long comicId;

    private int shareType;

    public long getComicId() {
        return comicId;
    }

    public ComicShareEvent(long comicId, int shareType) {
        this.comicId = comicId;
        this.shareType = shareType;
    }

    public int getShareType() {
        return shareType;
    }
}
