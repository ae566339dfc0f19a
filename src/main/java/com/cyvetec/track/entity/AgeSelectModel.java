/*
 * Reports the age a new user picked, defaulting to "无", with a chainable setter and `create()`
 * fixed to `EventType.AgeSelect`.
 */
package com.cyvetec.track.entity;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;

public class AgeSelectModel extends BaseModel {

    private String NewUserAge;

    public static AgeSelectModel create() {
        return (AgeSelectModel) create(EventType.AgeSelect);
    }

    /**
     * 构造方法
     *
     * @param eventType 事件类型
     */
    public AgeSelectModel(EventType eventType) {
        super(eventType);
        NewUserAge = "无";
    }

    public AgeSelectModel age(String newUserAge) {
        // A `null` argument stores "无" instead, so the field never holds `null`.
        this.NewUserAge = newUserAge != null ? newUserAge : "无";
        return this;
    }

    @Override
    public String toString() {
        return toJSON();
    }
}
