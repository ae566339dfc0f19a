/*
 * Notice tracking event with public fields for notice name, message id, order, time, source,
 * activity and whether the notice showed. Fields default to "无", 0 or false, with validity checked
 * by BaseModel.
 */
package com.cyvetec.track.entity;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;

/**
 * 阅读通知埋点
 **/
public class ReadNoticeModel extends BaseModel {
    public String NoticeName = "无";//通知名称
    public String MessageId = "无";//消息id
    public int MessageOrder = 0;//消息顺序
    public String MessageTime = "无";//消息时间
    public String NoticeSource = "无";//通知来源
    public String ActivityName = "无";//活动名称
    public boolean IsNoticeShow = false;//是否展示通知

    public ReadNoticeModel(EventType eventType) {
        super(eventType);
    }

    @Override
    public boolean isValid() {
        return super.isValid();
    }
}
