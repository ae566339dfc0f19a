/*
 * Pairs a topic history model with a replaceAll flag; both fields are final and set only by the
 * constructor.
 */
package com.cyvetec.comic.library.history.event;

import com.cyvetec.comic.library.history.db.table.TopicHistoryInfoModel;

public class ReplaceTopicHistoryModelEvent {
    public final TopicHistoryInfoModel model;
    public final boolean replaceAll;

    public ReplaceTopicHistoryModelEvent(TopicHistoryInfoModel model, boolean replaceAll) {
        this.model = model;
        this.replaceAll = replaceAll;
    }
}
