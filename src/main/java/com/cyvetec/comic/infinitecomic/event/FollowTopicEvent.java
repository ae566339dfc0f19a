/*
 * Reports a follow-state change for one topic, as a topic id and an integer status fixed at
 * construction.
 */
package com.cyvetec.comic.infinitecomic.event;

import com.cyvetec.library.businessbase.event.BaseEvent;

public class FollowTopicEvent extends BaseEvent {
    private long topicId;
    private int status;

    public FollowTopicEvent(long topicId, int status) {
        this.topicId = topicId;
        this.status = status;
    }

    public long getTopicId() {
        return topicId;
    }

    public int getStatus() {
        return status;
    }
}
