/*
 * Event model for following a label, with the page, the triggering item, and the label's id, name
 * and grade. All of these are strings that default to 无.
 */
package com.cyvetec.track.entity;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;

/**
 * 关注标签后触发
 */
public class FollowLabelModel extends BaseModel{

    public String TriggerPage="无";

    public String TriggerItemName="无";

    public String LabelID="无";

    public String LabelName="无";

    /**
     * The LABEL_GRADE_* constants below supply its values, advanced or normal. Nothing in this
     * class checks it.
     */
    public String LabelGrade="无";


    public static final String LABEL_GRADE_ADVANCED="高级标签";
    public static final String LABEL_GRADE_NORMAL="普通标签";

    /**
     * Values for TriggerItemName, naming the section the follow came from: recent follows, recent
     * views, or the guess-you-like label list.
     */
    public static final String LABEL_TRIGGERITEMNAME_RECENT_ATTENTION="最近关注";
    public static final String LABEL_TRIGGERITEMNAME_RECENT_VIEW="最近浏览";
    public static final String LABEL_TRIGGERITEMNAME_GUESS_LIKE="猜你喜欢这些标签";

    public FollowLabelModel(EventType eventType) {
        super(eventType);
    }
}
