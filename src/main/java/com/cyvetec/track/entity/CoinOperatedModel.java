/*
 * Coin operation event with the same fields as the coin board impression plus a reward type; IDs
 * default to 0, while PostID and RewardType start as null.
 */
package com.cyvetec.track.entity;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;

public class CoinOperatedModel extends BaseModel {
    public CoinOperatedModel(EventType eventType) {
        super(eventType);
    }

    public String TriggerPage = "无";
    public long TopicID;
    public long ComicID;
    public String PostID;
    public String RewardType;
}
