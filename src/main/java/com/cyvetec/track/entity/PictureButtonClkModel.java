/*
 * Click event model for a card's secondary button. It is obtained from the inherited create
 * factory and filled by chained setters that return this. The three ID setters are independent, so
 * any ID left unset stays 0. ControlName and ActionType default to empty strings here rather than
 * "无".
 */
package com.cyvetec.track.entity;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;

//《推荐卡片——按钮点击事件》
//监测推荐卡片次按钮的点击事件。
public class PictureButtonClkModel extends BaseModel {
    // 点击事件所在按钮的名称，如：追漫、教程、关注。
    private String ControlName = "";
    // 卡片的跳转事件类型。如：专题、漫画、活动。
    private String ActionType = "";
//    ActionType为“专题”时所跳转到的专题的ID。
    private long TopicID = 0;
//    ActionType为“画面”时所跳转到的画面的ID。
    private long ComicID = 0;
//    ActionType为“活动”时所跳转到的活动的ID。
    private long ActivityID = 0;

    public PictureButtonClkModel(EventType eventType) {
        super(eventType);
    }

    /**
     * Casts the inherited create result for EventType.PictureButtonClk to this class.
     */
    public static PictureButtonClkModel create() {
        return (PictureButtonClkModel) create(EventType.PictureButtonClk);
    }

    public PictureButtonClkModel controlName(String controlName) {
        ControlName = controlName;
        return this;
    }

    public PictureButtonClkModel topicID(long topicID) {
        TopicID = topicID;
        return this;
    }

    public PictureButtonClkModel comicID(long comicID) {
        ComicID = comicID;
        return this;
    }

    public PictureButtonClkModel actionType(String actionType) {
        ActionType = actionType;
        return this;
    }

    public PictureButtonClkModel activityID(long activityID) {
        ActivityID = activityID;
        return this;
    }
}
