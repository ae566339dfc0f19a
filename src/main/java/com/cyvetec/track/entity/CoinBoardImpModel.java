/*
 * Coin board impression event with a trigger page defaulting to 无; topic and comic IDs default to
 * 0 and PostID to null.
 */
package com.cyvetec.track.entity;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;

public class CoinBoardImpModel extends BaseModel {
    public CoinBoardImpModel(EventType eventType) {
        super(eventType);
    }

    public String TriggerPage = "无";
    public long TopicID;
    public long ComicID;
    public String PostID;
}
