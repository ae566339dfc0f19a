/*
 * Event model for the data-saving video mode, with a trigger page and two flags.
 */
package com.cyvetec.track.entity;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;

//视频开启省流量模式（无wifi4G下）
public class SaveModeModel extends BaseModel {

    public String TriggerPage = "无";

    /**
     * IsOpen and IsContinue have no initializer, so both default to false.
     */
    public boolean IsOpen;

    public boolean IsContinue;

    public SaveModeModel(EventType eventType) {
        super(eventType);
    }

    @Override
    public boolean isValid() {
        return super.isValid();
    }
}
