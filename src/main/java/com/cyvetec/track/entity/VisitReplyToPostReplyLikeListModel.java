/*
 * Carries only the trigger page of one visit event, assigned directly through its public field.
 */
package com.cyvetec.track.entity;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;

public class VisitReplyToPostReplyLikeListModel extends BaseModel {
    public String TriggerPage = "无";

    public VisitReplyToPostReplyLikeListModel(EventType top ) {
        super(top );
    }
}
