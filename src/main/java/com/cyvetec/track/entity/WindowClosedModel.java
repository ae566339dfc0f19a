/*
 * Event record for a closed window, holding only the preceding page.
 */
package com.cyvetec.track.entity;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;

public class WindowClosedModel extends BaseModel {

    public String TriggerPage = "无";

    public WindowClosedModel(EventType eventType) {
        super(eventType);
    }

    /**
     * Casts what the inherited create builds for WindowClosed; a ClassCastException follows if
     * that factory returns another type.
     */
    public static WindowClosedModel create() {
        return (WindowClosedModel) create(EventType.WindowClosed);
    }

}
