/*
 * Holds profile properties meant to be set once after registration: the operating system, which
 * defaults to Android, and two channel fields that start as 无.
 */
package com.cyvetec.track.entity;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;

/**
 * @注册后只执行一次的设置用户信息
 */
public class ProfileSetOnceModel extends BaseModel {

    public ProfileSetOnceModel(EventType eventType) {
        super(eventType);
    }

    /**
     * Defers entirely to BaseModel.isValid.
     */
    @Override
    public boolean isValid() {
        return super.isValid();
    }

    /* 操作系统 */
    public String OperationSystem = "Android";
    /* App注册成功后选择的渠道 */
    public String Channel = "无";
    /* 当前大渠道包 */
    public String CurrentChannel = "无";
}
