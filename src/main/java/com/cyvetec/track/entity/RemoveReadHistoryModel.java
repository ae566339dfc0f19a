/*
 * Event model for deleting read history: the page where it happened and whether everything was
 * removed. IsAllRemoved has no initializer, so it reports false unless it is set.
 */
package com.cyvetec.track.entity;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;

public class RemoveReadHistoryModel extends BaseModel {

    //播放历史页面、订阅漫画页、我的历史记录
    public String TriggerPage = "无";

    //是否全部删除
    public boolean IsAllRemoved;

    public RemoveReadHistoryModel(EventType eventType) {
        super(eventType);
    }

    @Override
    public boolean isValid() {
        return super.isValid();
    }
}
