/*
 * Records one bullet-comment action, together with send result, bubble, content and topic or
 * chapter IDs. Fields and constructor are package-private, so code in other packages obtains a
 * model through `create()` from the `KKTrackAgent` singleton and fills it with chainable setters.
 * Each setter returns `this`.
 */
package com.cyvetec.track.entity;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;
import com.cyvetec.library.tracker.manager.KKTrackAgent;

/**
 * 弹幕发言动作映射模型
 *
 */

public class BulletScreenModel extends BaseModel {
    /**
     * `Action` is the one field the constructor leaves alone, so it stays `null` until `action()`
     * is called.
     */
    String Action;
    String IsSendSuccess;
    String FailReason;
    String BubbleTitle;
    String BulletType;
    String ContentID;
    String TriggerPage;
    String FeedType;
    long TopicID;
    long ComicID;

    BulletScreenModel(EventType eventType) {
        super(eventType);
        IsSendSuccess = "-1";//未调用 默认-1  true 调用 有成果/没成果结果

        FailReason = "无";
        BubbleTitle = "无";
        BulletType = "无";
        ContentID = "无";
        TriggerPage = "无";
        FeedType = "无";
        TopicID = 0;
        ComicID = 0;

    }

    /**
     * The cast holds only while the agent maps `EventType.BulletScreen` to this class.
     */
    public static BulletScreenModel create() {
        return (BulletScreenModel) KKTrackAgent
                .getInstance().getModel(EventType.BulletScreen);
    }

    public BulletScreenModel action(String action) {
        Action = action;
        return this;
    }

    public BulletScreenModel triggerPage(String triggerPage) {
        TriggerPage = triggerPage;
        return this;
    }

    public BulletScreenModel contentId(String contentId) {
        // A `null` content ID is ignored and the previous value, "无" by default, is kept; no other
        // setter here skips `null`.
        if (contentId != null)
            ContentID = contentId;
        return this;
    }

    /**
     * 发弹幕才调用.
     */
    public BulletScreenModel sendSuccess(String isSendSuccess) {
        // Takes the result as a string, not a boolean, so the default "-1" can sit beside whatever
        // text callers use for a result.
        IsSendSuccess = isSendSuccess;
        return this;
    }
    public BulletScreenModel failReason(String failReason) {
        FailReason = failReason;
        return  this;
    }

    public BulletScreenModel bubbleTitle(String bubbleTitle) {
        BubbleTitle = bubbleTitle;
        return  this;
    }

    public BulletScreenModel bulletType(String bulletType) {
        BulletType = bulletType;
        return  this;
    }

    /**
     * @param feedType 弹幕继承外部
     */
    public BulletScreenModel feedType(String feedType) {
        FeedType = feedType;
        return  this;
    }

    /**
     * IDs are stored unchecked; when a setter is not called, 0 is sent.
     */
    public BulletScreenModel topicId(long topicId) {
        TopicID = topicId;
        return  this;
    }

    public BulletScreenModel comicId(long comicId) {
        ComicID = comicId;
        return  this;
    }
}
