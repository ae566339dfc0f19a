/*
 * Stores the trigger page and state for teen mode enter and exit events; create() obtains the
 * instance for EventType.TeenModelState.
 */
package com.cyvetec.track.entity;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;

/**
 * 用于用户进入或退出少年模式时进行埋点
 */
public class TeenModelStateModel extends BaseModel {


    public TeenModelStateModel(EventType type) {
        super(type);
    }

    public static TeenModelStateModel create() {
        return (TeenModelStateModel) BaseModel.create(EventType.TeenModelState);
    }

    /**
     * 触发页
     */
    public String TriggerPage = "无";
    /**
     * 状态
     */
    public String State = "无";

    /**
     * Only State has a chained setter; TriggerPage is a public field that callers set directly.
     */
    public TeenModelStateModel setState(String teenModelStatus){
        this.State = teenModelStatus;
        return this;
    }

}
