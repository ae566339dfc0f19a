/*
 * Notice click event describing which message was clicked, where it came from and which button was
 * used. Text fields default to 无, the message order defaults to 0, and validity comes only from
 * BaseModel.
 */
package com.cyvetec.track.entity;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;

public class ClickNoticeModel extends BaseModel {
    public String NoticeName = "无";
    public String MessageId = "无";
    public int MessageOrder = 0;
    public String MessageTime = "无";
    public String NoticeSource = "无";
    public String ActivityName = "无";
    public String ButtonName = "无";

    public ClickNoticeModel(EventType eventType) {
        super(eventType);
    }

    @Override
    public boolean isValid() {
        return super.isValid();
    }
}
