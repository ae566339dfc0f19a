/*
 * Comment result event recording the trigger page and the action, plus private topic fields and a
 * relation flag. build() fetches the instance from KKTrackAgent for CommentResult. The chainable
 * setters then fill the fields and return this.
 */
package com.cyvetec.track.entity;

import android.text.TextUtils;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;
import com.cyvetec.library.tracker.manager.KKTrackAgent;

/**
 * 事件：CommentResult
 **/
public class CommentResultModel extends BaseModel {
    @SuppressWarnings("unused")
    public CommentResultModel(EventType eventType) {
        super(eventType);
    }

    public static CommentResultModel build() {
        // The cast assumes KKTrackAgent returns a CommentResultModel for this event type; anything
        // else throws ClassCastException.
        return (CommentResultModel) KKTrackAgent.getInstance().getModel(EventType.CommentResult);
    }

    //触发页
    public String TriggerPage = "无";
    //操作
    public String Action = "无";
    public static final String ACTION_1 = "发表";
    public static final String ACTION_2 = "回复";
    public static final String ACTION_3 = "删除";
    private long TopicID = 0;
    private String TopicName = "无";
    private boolean IsRelation = false;

    /**
     * true yields ACTION_2 (回复) and false yields ACTION_1 (发表); ACTION_3 is never returned here.
     */
    public static String getAction(boolean isReply) {
        return isReply? ACTION_2 : ACTION_1;
    }

    public CommentResultModel TriggerPage(String triggerPage) {
        this.TriggerPage = triggerPage;
        return this;
    }

    public CommentResultModel Action(String action) {
        this.Action = action;
        return this;
    }

    public CommentResultModel topicId(long topicId) {
        // Zero and negative IDs are stored as 0; for example, -5 becomes 0 while 42 is kept.
        if(topicId <= 0){
            this.TopicID = 0;
        }else{
            this.TopicID = topicId;
        }
        return this;
    }

    public CommentResultModel topicName(String topicName) {
        if(!TextUtils.isEmpty(topicName)){
            this.TopicName = topicName;
        }else {
            this.TopicName = topicName;
        }
        return this;
    }

    public CommentResultModel IsRelation(boolean isRelation) {
        this.IsRelation = isRelation;
        return this;
    }

    public static final String COMIC = "漫画";
}
