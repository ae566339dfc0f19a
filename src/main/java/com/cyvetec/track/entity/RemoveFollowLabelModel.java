package com.cyvetec.track.entity;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;

/**
 * 移除关注标签
 */

public class RemoveFollowLabelModel extends BaseModel {

    //TriggerPage 	String 	触发该事件的页面
    public String TriggerPage = "无";

    //LabelID 	String 	标签ID
    public String LabelID = "无";

    //LabelName 	String 	标签名
    public String LabelName = "无";

    //LabelGrade 	String 	标签等级 1、2、U 非1、2、U
    public String LabelGrade = "无";

    /**
     * The label fields, LabelGrade included, are strings that default to "无".
     */
    public RemoveFollowLabelModel(EventType eventType) {
        super(eventType);
    }
}
