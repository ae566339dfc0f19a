/*
 * Exposure event fired when the home tab has floor data, carrying one floor's title and its
 * position in the home module.
 */
package com.cyvetec.track.entity;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;

/**
 * 首页tab有楼层数据时触发
 */
public class HomeDynamicModuleExpModel extends BaseModel {


    public HomeDynamicModuleExpModel(EventType eventType) {
        super(eventType);
    }

    public String ModuleTitle="无";//楼层标题

    public int ModuleLocation=0;//楼层在首页模块中位置
}
