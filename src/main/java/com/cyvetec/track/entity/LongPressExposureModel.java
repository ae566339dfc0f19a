/*
 * Long-press exposure event model. Its only data is the public TriggerPage field, which callers
 * assign directly and which defaults to "无".
 */
package com.cyvetec.track.entity;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;

//【长按】曝光事件
public class LongPressExposureModel extends BaseModel {
    //    触发长按事件的页面名称
    public String TriggerPage = "无";

    public LongPressExposureModel(EventType eventType) {
        super(eventType);
    }
}
