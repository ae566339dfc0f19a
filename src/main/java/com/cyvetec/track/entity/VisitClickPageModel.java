/*
 * Base model for the check-in page, with three public fields, each paired through @CollectKey with
 * an explicit key name.
 */
package com.cyvetec.track.entity;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.annotation.CollectKey;
import com.cyvetec.library.tracker.entity.BaseModel;

/**
 * <p>
 * 访问&点击签到页
 */
public class VisitClickPageModel extends BaseModel {

    public VisitClickPageModel(EventType eventType) {
        super(eventType);
    }

    @CollectKey(key = "GenderType")
    public String GenderType = "无";
    /**
     * The key here is ButtonName although the field is TriggerButton, so renaming the field leaves
     * the key unchanged.
     */
    @CollectKey(key = "ButtonName")
    public String TriggerButton = "无";
    @CollectKey(key = "VIPRight")
    public String VIPRight = "无";
}
