/*
 * Holds channel, update and storage details for an app-install event on top of `BaseModel`. The
 * constructor sets strings to "无" and `IsUpdate` to `false`.
 */
package com.cyvetec.track.entity;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;

import java.util.Date;

public class AppInstallModel extends BaseModel {
    public String Channel;
    /**
     * `Startup` and `FirstUseTime` are not set by the constructor, so they stay at `false` and
     * `null` until assigned.
     */
    public boolean Startup;
    public String CurrentChannel;
    public boolean IsUpdate;
    public String TotalStorage;
    public String LeftStorage;
    public Date FirstUseTime;

    /**
     * 构造方法
     *
     * @param eventType 事件类型
     */
    public AppInstallModel(EventType eventType) {
        super(eventType);
        Channel = "无";
        CurrentChannel = "无";
        IsUpdate = false;
        TotalStorage = "无";
        LeftStorage = "无";
    }

    /**
     * Adds nothing to `BaseModel`'s check, so install-specific fields are not validated.
     */
    @Override
    public boolean isValid() {
        return super.isValid();
    }
}
