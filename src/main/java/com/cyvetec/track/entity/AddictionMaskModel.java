/*
 * Records the page and the mask text for an addiction-mask event, both defaulting to "无".
 */
package com.cyvetec.track.entity;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;

/**
 * 沉迷弹窗触发事件
 */

public class AddictionMaskModel extends BaseModel {
    public String TriggerPage;
    public String MaskCopy;

    /**
     * 构造方法
     *
     * @param eventType 事件类型
     */
    public AddictionMaskModel(EventType eventType) {
        super(eventType);
        TriggerPage = "无";
        MaskCopy = "无";
    }

    /**
     * Builds the model through `BaseModel.create` for `EventType.AddictionMask`; the cast holds
     * only while that factory returns this class for that event type.
     */
    public static AddictionMaskModel create() {
        return (AddictionMaskModel) create(EventType.AddictionMask);
    }
}
