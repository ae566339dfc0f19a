/*
 * Event offering a topic for search history, with a score and a source that decide whether it
 * should be added.
 */
package com.cyvetec.comic.event;

import com.cyvetec.comic.rest.model.Topic;
import com.cyvetec.library.businessbase.event.BaseEvent;

public class SearchHistoryAddEvent extends BaseEvent {
    private long topicId;
    private int score;
    private int source;
    private Topic topic;

    public static SearchHistoryAddEvent create() {
        return new SearchHistoryAddEvent();
    }

    public SearchHistoryAddEvent setScore(int score) {
        this.score = score;
        return this;
    }

    public SearchHistoryAddEvent setTopicId(long topicId) {
        this.topicId = topicId;
        return this;
    }

    public SearchHistoryAddEvent setTopic(Topic topic) {
        this.topic = topic;
        return this;
    }

    public SearchHistoryAddEvent setSource(int source) {
        this.source = source;
        return this;
    }

    public Topic getTopic() {
        return topic;
    }

    public boolean shouldAddHistory() {
        // Both conditions must hold. Source 11 with score 81 returns true, while source 11 with
        // score 80, or any other source, returns false.
        return source == 11 && score > 80;
    }
}
