package com.cyvetec.comic.librarybusinesscomicbase;

import com.cyvetec.library.businessbase.event.BaseEvent;

/**
 * Posted when a comic of a topic has been read, with how far (percent of its pages) it was read.
 */
public class ComicReadEvent extends BaseEvent {

    private final long topicId;
    private final long comicId;
    /**
     * Stored as given; no range check is done here.
     */
    private final int readPercent;

    /**
     * All fields are final, so a posted event cannot change.
     */
    public ComicReadEvent(long topicId, long comicId, int readPercent) {
        super();
        this.topicId = topicId;
        this.comicId = comicId;
        this.readPercent = readPercent;
    }

    public long getTopicId() {
        return topicId;
    }

    public long getComicId() {
        return comicId;
    }

    public int getReadPercent() {
        return readPercent;
    }
}
