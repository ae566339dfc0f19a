/*
 * Event pairing a topic id with a comic id. Both fields are public and can be changed after
 * construction.
 */
package com.cyvetec.comic.event;

import com.cyvetec.library.businessbase.event.BaseEvent;

public class TopicAttentionReadComicEvent extends BaseEvent {
    public long topicId;
    public long comicId;

    public TopicAttentionReadComicEvent(long topicId, long comicId) {
        this.topicId = topicId;
        this.comicId = comicId;
    }
}
