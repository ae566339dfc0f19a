package com.cyvetec.track.entity;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;

/**
 * 取消自动购买
 */
public class RemoveAutoPaidModel extends BaseModel {

    /**
     * Starts false; callers write the field directly, as the class has no setter.
     */
    public boolean removeAutoPaid;

    public RemoveAutoPaidModel(EventType eventType) {
        super(eventType);
    }
}
