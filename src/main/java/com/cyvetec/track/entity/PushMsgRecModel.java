package com.cyvetec.track.entity;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;

/**
 * Adds no fields or methods; everything it holds comes from BaseModel.
 */
public class PushMsgRecModel extends BaseModel {

    public PushMsgRecModel(EventType eventType) {
        super(eventType);
    }
}
