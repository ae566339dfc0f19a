/*
 * Event record for an opened window, holding only the preceding page.
 */
package com.cyvetec.track.entity;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;

public class WindowOpenedModel extends BaseModel {

    public String TriggerPage = "无";

    public WindowOpenedModel(EventType eventType) {
        super(eventType);
    }

    /**
     * Casts what the inherited create builds for WindowOpened; a ClassCastException follows if
     * that factory returns another type.
     */
    public static WindowOpenedModel create() {
        return (WindowOpenedModel) create(EventType.WindowOpened);
    }

}
