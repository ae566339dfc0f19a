/*
 * Carries the button name and trigger page of one visit event; both start as the string "无" rather
 * than null.
 */
package com.cyvetec.track.entity;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;

public class VisitLabelRecommendPageModel extends BaseModel {
    public String ButtonName = "无";
    public String TriggerPage = "无";

    public VisitLabelRecommendPageModel(EventType top ) {
        super(top );
    }
}
