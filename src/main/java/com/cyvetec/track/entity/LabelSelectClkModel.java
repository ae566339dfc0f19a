/*
 * Tracking event model for a label-selection click. It is obtained from the inherited create
 * factory and filled by chained setters that return this. Fields that are never set keep the "无"
 * placeholder.
 */
package com.cyvetec.track.entity;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;

public class LabelSelectClkModel extends BaseModel {

    private String LabelSelect = "无";
    //    点击时，用户的性别。
    private String GenderType = "无";
    //点击时，用户的年龄段。
    private String AgeSelect = "无";
    private String ButtonName = "无";
    private String UserStatus = "无";


    /**
     * Casts the inherited create result for EventType.LabelSelectClk to this class.
     */
    public static LabelSelectClkModel create() {
        return (LabelSelectClkModel) create(EventType.LabelSelectClk);
    }

    public LabelSelectClkModel(EventType eventType) {
        super(eventType);
    }

    /**
     * @param labels 点击时，用户选择的星球。多个星球以逗号分隔。如果没做选择，为“无”。
     */
    public LabelSelectClkModel labels(String labels) {
        LabelSelect = labels;
        return this;
    }

    public LabelSelectClkModel buttonName(String buttonName) {
        ButtonName = buttonName;
        return this;
    }

    /**
     * The text form is whatever the inherited toJSON produces.
     */
    @Override
    public String toString() {
        return toJSON();
    }
}
