/*
 * Tracking payload for a read-history ad click. Both fields start as "无", so a field left unset
 * still reports a value.
 */
package com.cyvetec.comic.library.history.tracker;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;

public class ClickReadHistoryAdModel extends BaseModel {
    public String DiscountActivityName = "无";
    public String ButtonName = "无";

    public ClickReadHistoryAdModel(EventType eventType) {
        super(eventType);
    }
}
