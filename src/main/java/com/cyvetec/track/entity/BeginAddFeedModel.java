/*
 * Records the page, author ID and nickname when adding a feed begins, with defaults of "无" and 0.
 */
package com.cyvetec.track.entity;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;

/**
 * 导购feed开始动投事件模型
 */

public class BeginAddFeedModel extends BaseModel {
    public String TriggerPage;
    public long AuthorID;
    public String NickName;

    /**
     * 构造方法
     *
     * @param eventType 事件类型
     */
    public BeginAddFeedModel(EventType eventType) {
        super(eventType);
        TriggerPage = "无";
        AuthorID = 0;
        NickName = "无";
    }

    /**
     * Only repeats `BaseModel`'s validity check; these three fields take no part in it.
     */
    @Override
    public boolean isValid() {
        return super.isValid();
    }
}
