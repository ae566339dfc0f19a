/*
 * Exposure event model that carries only UserStatus. It is built through the inherited create
 * factory and filled by one chained setter.
 */
package com.cyvetec.track.entity;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;

public class LabelSelectExposureModel extends BaseModel {
    private String UserStatus = "无";

    public LabelSelectExposureModel(EventType eventType) {
        super(eventType);
    }

    public static LabelSelectExposureModel create() {
        return (LabelSelectExposureModel) create(EventType.LabelSelectExposure);
    }

    /**
     * Replaces the "无" default with the value as given, and returns this so the call can be
     * chained.
     */
    public LabelSelectExposureModel userStatus(String userStatus) {
        UserStatus = userStatus;
        return this;
    }
}
