/*
 * Adds a public FloorType, defaulting to "无", to the VIP page fields of UserPageVipModel.
 */
package com.cyvetec.track.entity;

import com.cyvetec.library.tracker.EventType;

public class UserPageExpModel extends UserPageVipModel{

    public String FloorType = "无";

    public UserPageExpModel(EventType eventType) {
        super(eventType);
    }
}
