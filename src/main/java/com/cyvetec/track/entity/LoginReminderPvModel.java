package com.cyvetec.track.entity;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;

/**
 * 登录提醒曝光
 */
public class LoginReminderPvModel extends BaseModel {

    public LoginReminderPvModel(EventType eventType) {
        super(eventType);
    }

    /**
     * The cast assumes create gives this class for EventType.LoginReminderPv.
     */
    public static LoginReminderPvModel create() {
        return (LoginReminderPvModel) create(EventType.LoginReminderPv);
    }
}
