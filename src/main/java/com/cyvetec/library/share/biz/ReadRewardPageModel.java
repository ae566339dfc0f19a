/*
 * Tracking model for a read-reward page event that adds nothing to BaseModel beyond the event
 * type.
 */
package com.cyvetec.library.share.biz;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;

@SuppressWarnings({"WeakerAccess", "unused"})
public class ReadRewardPageModel extends BaseModel {
    public ReadRewardPageModel(EventType eventType) {
        super(eventType);
    }
}
