package com.cyvetec.track.entity;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;

/**
 * 登录提醒点击
 */
public class LoginReminderClkModel extends BaseModel {

    public String ButtonName = "无";

    public LoginReminderClkModel(EventType eventType) {
        super(eventType);
    }

    /**
     * The cast assumes create gives this class for EventType.LoginReminderClk.
     */
    public static LoginReminderClkModel create() {
        return (LoginReminderClkModel) create(EventType.LoginReminderClk);
    }

    /**
     * Returns this for chaining; null replaces the 无 default.
     */
    public LoginReminderClkModel buttonName(String buttonName) {
        ButtonName = buttonName;
        return this;
    }
}
