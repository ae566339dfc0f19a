package com.cyvetec.track.entity;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;

/**
 * 移除关注用户
 */

public class RemoveFollowUserModel extends BaseModel {

    //long 被关注UID，就是user-id，echo ID
    public long ReadedUID = 0;

    //String 被关注用户昵称
    public String ReadedUName = "无";

    //TriggerPage String 触发的页面名称
    public String TriggerPage = "无";

    //Userlevel String 用户等级 LV1、LV2、LVU
    public String Userlevel = "无";

    //FollowItem String vlog，wordcontent
    public String FollowItem = "无";

    /**
     * ReadedUID defaults to 0 and the string fields to "无" when they are not set.
     */
    public RemoveFollowUserModel(EventType eventType) {
        super(eventType);
    }
}
