/*
 * Event model for the modify-labels button click. It is obtained from the inherited create factory
 * and filled by chained setters for page, gender and labels, each returning this. Fields that are
 * never set stay "无".
 */
package com.cyvetec.track.entity;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;

//点击修改标签按钮时执行此打点，跳转到标签修改页面。
public class ModifyLabelSelectClkModel extends BaseModel {


//    点击时，用户所在位置。一般为男生/女生首页。

    private String TriggerPage = "无";
    //点击时，用户的性别。
    private String GenderType = "无";
    //  用户选择的标签
    private String LabelSelect = "无";
    /**
     * A ready-made string to pass to triggerPage().
     */
    public static final String TRIGGERPAGE_INDIVIDUAL_HOME = "IndividualHome";

    /**
     * Casts the inherited create result for EventType.ModifyLabelSelectClk to this class.
     */
    public static ModifyLabelSelectClkModel create() {
        return (ModifyLabelSelectClkModel) create(EventType.ModifyLabelSelectClk);
    }

    public ModifyLabelSelectClkModel(EventType eventType) {
        super(eventType);
    }

    public ModifyLabelSelectClkModel triggerPage(String triggerPage) {
        TriggerPage = triggerPage;
        return this;
    }

    public ModifyLabelSelectClkModel gender(String gender) {
        GenderType = gender;
        return this;
    }

    public ModifyLabelSelectClkModel labels(String labels) {
        LabelSelect = labels;
        return this;
    }

}
