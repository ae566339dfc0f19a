/*
 * Page-view event model holding TriggerPage and GenderType. It is obtained from the inherited
 * create factory and filled by chained triggerPage and gender setters that return this.
 */
package com.cyvetec.track.entity;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;

public class ModifyLabelSelectPVModel extends BaseModel {

    private String TriggerPage = "无";
    //点击时，用户的性别。
    private String GenderType = "无";


    /**
     * Casts the inherited create result for EventType.ModifyLabelSelectPV to this class.
     */
    public static ModifyLabelSelectPVModel create() {
        return (ModifyLabelSelectPVModel) create(EventType.ModifyLabelSelectPV);
    }

    public ModifyLabelSelectPVModel(EventType eventType) {
        super(eventType);
    }

    public ModifyLabelSelectPVModel triggerPage(String triggerPage) {
        TriggerPage = triggerPage;
        return this;
    }

    public ModifyLabelSelectPVModel gender(String gender) {
        GenderType = gender;
        return this;
    }


}
