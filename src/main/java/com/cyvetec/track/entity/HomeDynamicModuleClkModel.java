/*
 * Click event on a home-page module floor. It records the floor's title and position, plus the
 * clicked topic id and that topic's position inside the floor.
 */
package com.cyvetec.track.entity;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;

/**
 * 首页模块各楼层被点击触发的事件， 分为楼层级别的点击和楼层内条目/更多 点击
 */
public class HomeDynamicModuleClkModel extends BaseModel {

    public HomeDynamicModuleClkModel(EventType eventType) {
        super(eventType);
    }


    public String ModuleTitle="无";

    public int ModuleLocation=0;//点击楼层在首页模块中位置.

    public long TopicID=0;//专题ID

    public int TopicLocation=0;//点击楼层模块内位置

}
