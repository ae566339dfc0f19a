/*
 * Exposure counterpart of the item click model above. It has the same single ClkItemType field and
 * chained setter, but is created for EventType.MyPageItemExp.
 */
package com.cyvetec.track.entity;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;

/**
 * 描述：个人主页Item曝光模型 <br>
 */

public class MyPageItemExpModel extends BaseModel {
    //  主页item点击类型（连载计划/我喜欢/历史），不可空
    private String ClkItemType = "无";

    public MyPageItemExpModel(EventType eventType) {
        super(eventType);
    }

    /**
     * Casts the inherited create result for EventType.MyPageItemExp to this class.
     */
    public static MyPageItemExpModel create() {
        return (MyPageItemExpModel) create(EventType.MyPageItemExp);
    }

    public MyPageItemExpModel clkItemType(String clkItemType) {
        ClkItemType = clkItemType;
        return this;
    }

}
