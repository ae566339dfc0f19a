/*
 * Carries only the trigger page of one visit event, defaulting to the string "无".
 */
package com.cyvetec.track.entity;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;

public class VisitPostLikeListModel extends BaseModel {
    public String TriggerPage = "无";

    public VisitPostLikeListModel(EventType top ) {
        super(top );
    }
}
