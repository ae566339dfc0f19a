/*
 * Holds a single public GenderType, defaulting to "无", for the individual home visit event.
 */
package com.cyvetec.track.entity;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;

public class VisitIndividualHomeModel extends BaseModel {
    public VisitIndividualHomeModel(EventType eventType) {
        super(eventType);
    }

    public String GenderType = "无";
}
