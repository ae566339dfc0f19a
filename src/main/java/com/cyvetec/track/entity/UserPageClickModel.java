/*
 * Plain holder for user page click properties. The class has no setters, so callers assign the
 * public fields directly. Unset strings stay "无" and ReadedUID stays 0.
 */
package com.cyvetec.track.entity;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;

/**
 *
 * 我的点击埋点数据实体
 */
public class UserPageClickModel extends BaseModel {
    public UserPageClickModel(EventType eventType) {
        super(eventType);
    }

    /**
     * 被阅读用户id
     */
    public long ReadedUID = 0;

    /**
     * 被阅读用户name
     */
    public String ReadedUName = "无";

    /**
     * 用户类型
     */
    public String UserType = "无";

    /**
     * 用户等级
     */
    public String ReadUserRole ="无";

    /**
     * 用户vip等级
     */
    public String ReadUserType = "无";

    /**
     * 按钮的文案
     */
    public String ButtonName = "无";
}
