/*
 * Event model that carries only the page that triggered reading a paid topic, which defaults to
 * "无".
 */
package com.cyvetec.track.entity;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;

public class ReadPayedTopicModel extends BaseModel {

    // 从我的页面-帐户余额-订阅漫画
    public String TriggerPage = "无";

    public ReadPayedTopicModel(EventType eventType) {
        super(eventType);
    }

    /**
     * Adds no rule of its own, so validity is decided entirely by BaseModel.
     */
    @Override
    public boolean isValid() {
        return super.isValid();
    }
}
