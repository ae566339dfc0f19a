/*
 * Adds floor type, task title and button status to the VIP page fields inherited from
 * UserPageVipModel. Each is set through a chained setter that stores the value unfiltered and
 * returns this, so null replaces the "无" default.
 */
package com.cyvetec.track.entity;

import com.cyvetec.library.tracker.EventType;

public class UserPageClickMainModel extends UserPageVipModel{

    private String FloorType = "无";
    private String TaskTitle = "无";
    private String ButtonStatus = "无";

    public UserPageClickMainModel(EventType eventType) {
        super(eventType);
    }

    public UserPageClickMainModel setFloorType(String floorType) {
        this.FloorType = floorType;
        return this;
    }

    public UserPageClickMainModel setTaskTitle(String taskTitle) {
        this.TaskTitle = taskTitle;
        return this;
    }

    public UserPageClickMainModel setButtonStatus(String buttonStatus) {
        this.ButtonStatus = buttonStatus;
        return this;
    }
}
