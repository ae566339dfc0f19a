/*
 * Exposure event for the gender-guide popup. It is built through create() and filled with a
 * chained triggerPage setter.
 */
package com.cyvetec.track.entity;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;

/**
 * 性别引导弹窗曝光事件
 */
public class GenderSelectExposureModel extends BaseModel {

    /**
     * Casts the result of the inherited create(EventType). If that factory returns another type
     * for GenderSelectExposure, the cast throws ClassCastException.
     */
    public static GenderSelectExposureModel create() {
        return (GenderSelectExposureModel) create(EventType.GenderSelectExposure);
    }

    public GenderSelectExposureModel(EventType eventType) {
        super(eventType);
    }

    private String TriggerPage="无";

    public GenderSelectExposureModel triggerPage(String triggerPage){
        TriggerPage = triggerPage;
        return this;
    }
}
