/*
 * Carries the trigger page and login flag of one visit event; IsLogin stays false unless set.
 */
package com.cyvetec.track.entity;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;

public class VisitMyMessagePageWonLikeModel extends BaseModel {
    public String TriggerPage = "无";
    public boolean IsLogin = false;

    public VisitMyMessagePageWonLikeModel(EventType top ) {
        super(top );
    }
}
