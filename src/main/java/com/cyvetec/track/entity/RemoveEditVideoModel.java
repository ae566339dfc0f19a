/*
 * Event model for a removed video edit, with string fields that default to "无".
 */
package com.cyvetec.track.entity;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;

public class RemoveEditVideoModel extends BaseModel {

    public String TriggerPage = "无";

    public String MaterialID = "无";

    public String MaterialName = "无";

    public String SvideoType = "无";

    /**
     * StayTime is a boxed Long with no initializer, so it stays null until it is assigned.
     */
    public Long StayTime;

    public String LastPage = "无";

    public String RemovePostState = "无";

    public RemoveEditVideoModel(EventType eventType) {
        super(eventType);
    }


}
