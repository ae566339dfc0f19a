/*
 * Records a read of a comic's detail with comic id, topic id and a source string. Instances come
 * only from create(), because the constructor is private. The three final fields cannot change
 * afterwards.
 */
package com.cyvetec.comic.infinitecomic.event;

import com.cyvetec.library.businessbase.event.BaseEvent;

public class ReadComicDetailEvent extends BaseEvent {
    private final long comicId;
    private final long topicId;
    private final String source;

    public static ReadComicDetailEvent create(long comicId, long topicId, String source) {
        return new ReadComicDetailEvent(comicId, topicId, source);
    }

    private ReadComicDetailEvent(long comicId, long topicId, String source) {
        this.comicId = comicId;
        this.topicId = topicId;
        this.source = source;
    }
}
