/*
 * Holds just the trigger page of one visit event; callers assign the public field directly.
 */
package com.cyvetec.track.entity;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;

public class VisitPostReplyLikeListModel extends BaseModel {
    public String TriggerPage = "无";

    public VisitPostReplyLikeListModel(EventType top ) {
        super(top );
    }
}
