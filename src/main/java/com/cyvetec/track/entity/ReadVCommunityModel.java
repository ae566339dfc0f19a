/*
 * Event model with three public string fields, each "无" until a caller assigns it directly; it has
 * no setters.
 */
package com.cyvetec.track.entity;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;

public class ReadVCommunityModel extends BaseModel {

    //TriggerPage  String 触发页面
    public String TriggerPage = "无";

    public String VCommunityTabName = "无";

    public String FromVCommunityTabName = "无";

    public ReadVCommunityModel(EventType eventType) {
        super(eventType);
    }

    /**
     * Validity is left to BaseModel unchanged.
     */
    @Override
    public boolean isValid() {
        return super.isValid();
    }
}
