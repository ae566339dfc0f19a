/*
 * The display-event counterpart of the popup click model, with only type, ID and page. Values are
 * set through chainable setters on a model obtained from `create()`.
 */
package com.cyvetec.track.entity;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;

/**
 * 弹幕Pop展示事件
 *
 */

public class BarragePopupPVModel extends BaseModel {
    private String BarragePopupType;
    private long BarragePopupID;
    private String TriggerPage;

    public static BarragePopupPVModel create() {
        return (BarragePopupPVModel) create(EventType.BarragePopupPV);
    }

    /**
     * 构造方法
     *
     * @param eventType 事件类型
     */
    public BarragePopupPVModel(EventType eventType) {
        super(eventType);
        BarragePopupType = "无";
        BarragePopupID = 0;
        TriggerPage = "无";
    }

    /**
     * Stores the ID unchecked; an ID that is never set is reported as 0.
     */
    public BarragePopupPVModel id(long barragePopupId) {
        BarragePopupID = barragePopupId;
        return this;
    }

    /**
     * As with the other setters, a `null` argument overwrites the "无" default rather than keeping
     * it.
     */
    public BarragePopupPVModel type(String barragePopupType) {
        BarragePopupType = barragePopupType;
        return this;
    }

    public BarragePopupPVModel triggerPage(String triggerPage) {
        TriggerPage = triggerPage;
        return this;
    }
}
