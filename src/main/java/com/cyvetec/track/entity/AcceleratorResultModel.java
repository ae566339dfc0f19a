/*
 * A tracking model that compares time spent before and after acceleration, with the method, reason
 * and whether page data was requested. isValid only defers to BaseModel.
 */
package com.cyvetec.track.entity;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;

public class AcceleratorResultModel extends BaseModel {

    public AcceleratorResultModel(EventType eventType) {
        super(eventType);
    }

    public String AcceleratorName = "无";//加速方式

    public String AcceleratorReason = "无";//加速原因

    public long BeforeDuration = 0;//加速前耗时

    public long AcceleratorDuration = 0;//加速后耗时

    public boolean DataRequest;//页面数据请求是否完成

    @Override
    public boolean isValid() {
        return super.isValid();
    }
}
