/*
 * Community activity view event with a display position (default 0) and a trigger page (default
 * 无); unlike the other models here, its field names start in lowercase.
 */
package com.cyvetec.track.entity;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;

/**
 * 事件：CommunityActivityView
 */

public class CommunityActivityViewModel extends BaseModel {

    //展示顺序
    public int position = 0;
    // 触发页
    public String triggerPage = "无";

    public CommunityActivityViewModel(EventType eventType) {
        super(eventType);
    }
}
