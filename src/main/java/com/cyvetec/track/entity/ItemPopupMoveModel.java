/*
 * Drag event for the item's floating button. It has the same comic, topic and tool fields as
 * ItemPopupClickModel but no current-page field.
 */
package com.cyvetec.track.entity;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;

/**
 * 条目悬浮在窗口中的按钮滑动
 */
public class ItemPopupMoveModel extends BaseModel {

    public ItemPopupMoveModel(EventType eventType) {
        super(eventType);
    }


    public String TriggerPage="无";

    public long ComicID=0;

    public String ComicName="无";

    public long TopicID=0;

    public String TopicName="无";

    public String ToolName="无";




}
