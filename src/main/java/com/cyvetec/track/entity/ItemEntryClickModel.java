/*
 * Click event on an item entry, recording the trigger page and the comic's and topic's ids and
 * names. The ids default to 0 and the names to 无.
 */
package com.cyvetec.track.entity;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;

/**
 * 条目入口点击
 */
public class ItemEntryClickModel extends BaseModel {

    public ItemEntryClickModel(EventType eventType) {
        super(eventType);
    }

    public String TriggerPage="无";

    public long ComicID=0;

    public String ComicName="无";

    public long TopicID=0;

    public String TopicName="无";

}
