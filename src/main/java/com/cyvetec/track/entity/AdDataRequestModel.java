package com.cyvetec.track.entity;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;

/**
 * Adds no fields; passes the A/B test group on to BaseModel.
 */
public class AdDataRequestModel extends BaseModel {

    public AdDataRequestModel(EventType eventType, int abTestGroup) {
        super(eventType, abTestGroup);
    }
}
