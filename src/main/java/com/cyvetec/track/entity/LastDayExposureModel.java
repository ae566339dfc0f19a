/*
 * Event model whose only data is two public fields, TriggerPage and TriggerDate. Callers assign
 * them directly because there are no setters, and both start as "无".
 */
package com.cyvetec.track.entity;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;

//【最后一集】曝光事件
public class LastDayExposureModel extends BaseModel {


    //    触发曝光/点击事件的页面名称（例如：画面详情）
    public String TriggerPage = "无";
    // 最后一集出现时，当前用户阅读的漫画的最新更新时间
    public String TriggerDate = "无";

    public LastDayExposureModel(EventType eventType) {
        super(eventType);
    }
}
