package com.cyvetec.track.entity;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;

/**
 * Adds no fields or methods; everything it holds comes from BaseModel.
 */
public class CreateLivePVModel extends BaseModel {

    public CreateLivePVModel(EventType eventType) {
        super(eventType);
    }
}
