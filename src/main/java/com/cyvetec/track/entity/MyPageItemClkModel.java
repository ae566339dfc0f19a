/*
 * Click event model with one private field, ClkItemType. It is obtained from the inherited create
 * factory and set through a chained setter that returns this.
 */
package com.cyvetec.track.entity;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;

/**
 * 描述： 个人主页Item点击模型 <br>
 */

public class MyPageItemClkModel extends BaseModel {
    //  主页item点击类型（连载计划/我喜欢/历史），不可空
    private String ClkItemType = "无";

    public MyPageItemClkModel(EventType eventType) {
        super(eventType);
    }

    /**
     * Casts the inherited create result for EventType.MyPageItemClk to this class.
     */
    public static MyPageItemClkModel create() {
        return (MyPageItemClkModel) create(EventType.MyPageItemClk);
    }

    public MyPageItemClkModel clkItemType(String clkItemType) {
        ClkItemType = clkItemType;
        return this;
    }

}
