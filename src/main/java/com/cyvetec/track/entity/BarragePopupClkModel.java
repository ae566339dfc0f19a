/*
 * Collects the fields of a click on a bullet-comment popup. Its fields are private and reachable
 * only through chainable setters that each return `this`. A model comes from `create()`, which
 * asks `BaseModel` for the `BarragePopupClk` type. The fields then start at "无", 0 or `false`
 * until a setter replaces them.
 */
package com.cyvetec.track.entity;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;

/**
 * 弹幕Pop点击事件
 *
 */

public class BarragePopupClkModel extends BaseModel {
    private String BarragePopupType;
    private long BarragePopupID;
    private boolean IsExchangeSuccess;
    private String ButtonName;
    private String TriggerPage;

    public static BarragePopupClkModel create() {
        return (BarragePopupClkModel) create(EventType.BarragePopupClk);
    }

    /**
     * 构造方法
     *
     * @param eventType 事件类型
     */
    public BarragePopupClkModel(EventType eventType) {
        super(eventType);
        BarragePopupType = "无";
        BarragePopupID = 0;
        IsExchangeSuccess = false;
        ButtonName = "无";
        TriggerPage = "无";
    }

    public BarragePopupClkModel type(String barragePopupType) {
        // Stores the argument as given, so passing `null` replaces the "无" default with `null`;
        // the other setters here behave the same way.
        BarragePopupType = barragePopupType;
        return this;
    }

    public BarragePopupClkModel id(long barragePopupId) {
        BarragePopupID = barragePopupId;
        return this;
    }

    /**
     * The default `false` is sent whenever this setter is not called, so "not attempted" and
     * "failed" look the same.
     */
    public BarragePopupClkModel exchangeSuccess(boolean isExchangeSuccess) {
        IsExchangeSuccess = isExchangeSuccess;
        return this;
    }

    public BarragePopupClkModel buttonName(String buttonName) {
        ButtonName = buttonName;
        return this;
    }

    public BarragePopupClkModel triggerPage(String triggerPage) {
        TriggerPage = triggerPage;
        return this;
    }
}
