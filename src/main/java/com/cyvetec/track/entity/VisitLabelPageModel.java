/*
 * Carries the attributes of one label-page visit event as public fields that callers assign
 * directly, with the event type handed to BaseModel at construction.
 */
package com.cyvetec.track.entity;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;

/**
 * 标签详情页 KKTrack
 *
 */
public class VisitLabelPageModel extends BaseModel {
    /**
     * Fixed strings named after the TriggerItemName and LabelGrade fields; this class never
     * assigns them itself.
     */
    public static final String TRIGGER_ITEM_NAME_HOT_LABELS = "热门标签模块";
    public static final String TRIGGER_ITEM_NAME_FOLLOWING_LABELS = "关注feed兴趣圈";
    public static final String TRIGGER_ITEM_NAME_FIND_LABELS = "发现标签模块";
    public static final String LABEL_GRADE_ADVANCED = "高级标签";
    public static final String LABEL_GRADE_NORMAL = "普通标签";

    public String TriggerPage = "无";
    public String TriggerItemName = "无";
    public String LabelGrade = "无";
    public String LabelID = "无";
    public String LabelName = "无";
    public int PostNumber = 0;
    //话题ID
    public long TopicID = 0;
    //漫画ID
    public long ComicID = 0;

    public VisitLabelPageModel(EventType top) {
        super(top);
    }

    @Override
    public boolean isValid() {
        return super.isValid();
    }
}
