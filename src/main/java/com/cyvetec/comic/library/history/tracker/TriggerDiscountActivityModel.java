/*
 * Tracking payload for a discount-activity trigger. The name stays "无" until HistoryTracker sets
 * it.
 */
package com.cyvetec.comic.library.history.tracker;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;

public class TriggerDiscountActivityModel extends BaseModel {
    public String DiscountActivityName = "无";

    public TriggerDiscountActivityModel(EventType mEventType) {
        super(mEventType);
    }
}
