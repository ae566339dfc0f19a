package com.cyvetec.comic.event;

/**
 * A chapter's read record was uploaded.
 */
public class ReadComicEvent {
    /**
     * The comic that the uploaded chapter read record belongs to.
     */
    public final long comicId;

    public ReadComicEvent(long comicId) {
        this.comicId = comicId;
    }
}
