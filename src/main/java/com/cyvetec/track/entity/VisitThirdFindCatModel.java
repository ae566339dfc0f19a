/*
 * Builds a visit event with trigger page, gender type and tab module type in private fields;
 * create() supplies the instance for VisitThirdFindCat, and each setter returns it for chaining.
 */
package com.cyvetec.track.entity;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;

public class VisitThirdFindCatModel extends BaseModel {
    private String TriggerPage = "无";
    private String GenderType = "无";
    /**
     * Unlike the other two fields, this starts as null and stays null unless tabModuleType is
     * called.
     */
    private String TabModuleType = null;

    public static VisitThirdFindCatModel create() {
        return (VisitThirdFindCatModel) create(EventType.VisitThirdFindCat);
    }

    public VisitThirdFindCatModel(EventType top) {
        super(top);
    }

    public VisitThirdFindCatModel triggerPage(String triggerPage) {
        TriggerPage = triggerPage;
        return this;
    }

    public VisitThirdFindCatModel genderType(String genderType) {
        GenderType = genderType;
        return this;
    }

    public VisitThirdFindCatModel tabModuleType(String tabModuleType) {
        TabModuleType = tabModuleType;
        return this;
    }

}
