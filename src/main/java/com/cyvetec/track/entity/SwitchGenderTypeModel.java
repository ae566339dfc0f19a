/*
 * Records the gender chosen once a gender switch takes effect, in a single public field that
 * defaults to "无".
 */
package com.cyvetec.track.entity;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;

/**
 * 切换性别事件
 *
 */
public class SwitchGenderTypeModel extends BaseModel {

    /**
     * 切换生效时选择的性别
     */
    public String AfterGenderType = "无";

    public SwitchGenderTypeModel(EventType type) {
        super(type);
    }


    /**
     * 不做校验，始终有效
     */
    @Override
    public boolean isValid() {
        return true;
    }
}
