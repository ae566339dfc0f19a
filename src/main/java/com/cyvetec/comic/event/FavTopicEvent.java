/*
 * Event reporting that one or more topics were favorited or unfavorited, with a from code. Topic
 * ids live in a lazily created HashSet, so duplicates collapse and the set stays null until an id
 * is added.
 */
package com.cyvetec.comic.event;

import com.cyvetec.library.base.utils.CollectionUtils;
import com.cyvetec.library.businessbase.event.BaseEvent;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class FavTopicEvent extends BaseEvent {
    private Set<Long> topicIds;
    private boolean favorite;
    private int from= 0;

    public static FavTopicEvent obtain() {
        return new FavTopicEvent();
    }

    public FavTopicEvent addTopicId(long topicId) {
        getOrCreateTopicIds().add(topicId);
        return this;
    }

    /**
     * A null or empty collection returns early, so the set is not created for it.
     */
    public FavTopicEvent addTopicIds(Collection<Long> topicIds) {
        if (CollectionUtils.isEmpty(topicIds)) {
            return this;
        }
        getOrCreateTopicIds().addAll(topicIds);
        return this;
    }

    public FavTopicEvent setFavorite(boolean favorite) {
        this.favorite = favorite;
        return this;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public FavTopicEvent setFrom(int from) {
        this.from = from;
        return this;
    }

    public boolean containsTopicId(long topicId) {
        // Membership check that handles a null set, returning false when no id was ever added.
        return topicIds != null && topicIds.contains(topicId);
    }

    /**
     * May return null when nothing was added, so callers must check before iterating.
     */
    public Set<Long> getTopicIds() {
        return topicIds;
    }

    @Override
    public String toString() {
        return "FavTopicEvent{" + "ids=" + topicIds + ", fav=" + favorite + ", from=" + from + '}';
    }

    private Set<Long> getOrCreateTopicIds() {
        if (topicIds == null) {
            topicIds = new HashSet<>();
        }
        return topicIds;
    }
}
