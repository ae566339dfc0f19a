/*
 * Click event on a button in the item's floating window. It records the comic and topic identity,
 * the tool that was clicked, and both a trigger page and a current page.
 */
package com.cyvetec.track.entity;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;

/**
 * 条目悬浮在窗口中的按钮点击
 */
public class ItemPopupClickModel extends BaseModel {

    public ItemPopupClickModel(EventType eventType) {
        super(eventType);
    }


    public String TriggerPage="无";

    public long ComicID=0;

    public String ComicName="无";

    public long TopicID=0;

    public String TopicName="无";

    /**
     * Names the tool button that was clicked.
     */
    public String ToolName="无";

    public String CurPage="无";

}
