/*
 * Event model for a retry or refresh button click whose validity depends on the A/B test group.
 */
package com.cyvetec.track.entity;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;
import com.cyvetec.library.tracker.manager.KKTrackAgent;

/**
 * 刷新页面点击
 */

public class ReloadShowClickModel extends BaseModel {

    //ButtonType 	按钮类型 	字符串 	重试、刷新
    private String ButtonType = "无";

    /**
     * Package-private. The event type is fixed, and the group is read from the KKTrackAgent
     * singleton once, at construction.
     */
    ReloadShowClickModel() {
        super(EventType.ReloadShowClick, KKTrackAgent.getInstance().getAbtestGroup());
    }

    public ReloadShowClickModel buttonType(String buttonType) {
        ButtonType = buttonType;
        return this;
    }


    /**
     * Valid only for groups below 5: group 3 passes, group 5 or 7 does not.
     */
    @Override
    public boolean isValid() {
        return abtest_group < 5;
    }
}
