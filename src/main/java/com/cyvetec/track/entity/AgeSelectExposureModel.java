package com.cyvetec.track.entity;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;

/**
 * Adds no fields or methods; everything it holds comes from BaseModel.
 */
public class AgeSelectExposureModel extends BaseModel {

    public AgeSelectExposureModel(EventType eventType) {
        super(eventType);
    }
}
