/*
 * Event record for a user's home page, with a per-day trigger number, section name and preceding
 * page; ReadedUID is a boxed Long, so unlike the int counter it can hold null.
 */
package com.cyvetec.track.entity;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;

public class WorldFllowLmpModel extends BaseModel {

    /**
     * * 被访问主页的用户 id
     */
    public Long ReadedUID = 0L;
    /**
     * * 触发序号(默认为 0),一天自然排序
     */
    public int TriggerOrderNumber = 0;

    /**
     * 触发板块名称，如推荐模块、运营位
     */
    public String TriggerItemName = "无";

    /**
     * * 触发曝光页面名称（触发前页面）
     */
    public String TriggerPage = "无";


    public WorldFllowLmpModel(EventType eventType) {
        super(eventType);
    }

}
