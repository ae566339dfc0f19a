/*
 * Carries a topic's ID and name plus an author's ID and nickname for one event on top of
 * `BaseModel`. Strings default to "无" and IDs to 0.
 */
package com.cyvetec.track.entity;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;

public class AddToHomePageModel extends BaseModel {
    public long TopicID;
    public String TopicName;
    public long AuthorID;
    public String NickName;

    /**
     * 构造方法
     *
     * @param eventType 事件类型
     */
    public AddToHomePageModel(EventType eventType) {
        super(eventType);
        TopicID = 0;
        TopicName = "无";
        AuthorID = 0;
        NickName = "无";
    }

    /**
     * Delegates to `BaseModel` unchanged, so no check is made on the four fields declared here.
     */
    @Override
    public boolean isValid() {
        return super.isValid();
    }
}
