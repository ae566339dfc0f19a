/*
 * Click event for the hit button, with a private trigger page set through a chained setter that
 * returns this.
 */
package com.cyvetec.track.entity;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;

public class HitButtonClickModel extends BaseModel {


    public HitButtonClickModel(EventType eventType) {
        super(eventType);
    }

    /**
     * Relies on the base factory producing this class for EventType.HitButtonClick; otherwise the
     * cast fails at runtime.
     */
    public static HitButtonClickModel create() {
        return (HitButtonClickModel) create(EventType.HitButtonClick);
    }

    private String TriggerPage="无";

    public HitButtonClickModel triggerPage(String triggerPage){
        TriggerPage = triggerPage;
        return this;
    }

}
