/*
 * Like and unlike event model. build fetches an instance for EventType.Like from the KKTrackAgent
 * singleton, and chained setters fill the page, target object, action, topic and comment fields.
 * The two topic setters normalise missing input, so TopicID is never negative and TopicName is
 * never empty. The other setters store values exactly as given. The public constants supply
 * ready-made action, comment-kind and object strings.
 */
package com.cyvetec.track.entity;

import android.text.TextUtils;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;
import com.cyvetec.library.tracker.manager.KKTrackAgent;

/**
 * 描述： 打点Model类 <br>
 */

public class LikeModel extends BaseModel {

    public static final String ACTION_1 = "点赞";
    public static final String ACTION_CANCEL_1 = "取消点赞";

    public static final String NORMAL = "普通";
    public static final String BEST_COMMENT = "全场最佳";
    public static final String COMIC_AUTHOR = "本部漫画作者";
    public static final String COMIC_COMMENT = "漫画评论";

    public static final String COMIC = "漫画";
    public static final String COMIC_DANMU = "弹幕";

    //  触发曝光/点击事件的页面名称（例如：专题页）
    public String TriggerPage = "无";
    //  点赞的对象（如：漫画，弹幕等）
    public String LikeObject = "无";
    //  点赞对象ID（如：漫画ID, 弹幕ID）。不可为空。
    public String ObjectID = "无";
    //  点赞对象名称（如：免疫力漫画。如无则与ID相同）。不可为空。
    public String ObjectName = "无";
    //  点赞操作类型（如：点赞/取消点赞）
    public String Action = "无";
    //  用户所点赞的评论对应的专题id。若无上级专题，值为0.
    private long TopicID = 0;
    //  用户所点赞的评论对应的专题名称。若无上级专题，则sensors中默认值为“无”。
    private String TopicName = "无";
    //  点赞的评论类型。1：全场最佳；2：首页普通；3：全场普通（全场热门）；4：官方评论（官方手写体）。若点赞对象不是评论，则为0。
    private String CommentType = "无";
    //（可选）点赞控制类型。执行不同的点赞动作而采取的不同的用户引导类型。
    private String LikeControlType = "";

    public LikeModel(EventType eventType) {
        super(eventType);
    }

    /**
     * Gets the model from the agent rather than calling the constructor, so the agent chooses the
     * instance. The cast assumes the agent returns a LikeModel for EventType.Like.
     */
    public static LikeModel build() {
        return (LikeModel) KKTrackAgent.getInstance().getModel(EventType.Like);
    }

    public LikeModel TriggerPage(String triggerPage) {
        TriggerPage = triggerPage;
        return this;
    }

    public LikeModel LikeObject(String likeObject) {
        LikeObject = likeObject;
        return this;
    }

    public LikeModel ObjectID(String objectID) {
        ObjectID = objectID;
        return this;
    }

    public LikeModel ObjectName(String objectName) {
        ObjectName = objectName;
        return this;
    }

    /**
     * Clamps zero and negative IDs to 0. For example, -5 stores 0 and 42 stores 42.
     */
    public LikeModel topicId(long topicId) {
        if (topicId <= 0) {
            TopicID = 0;
        } else {
            TopicID = topicId;
        }
        return this;
    }

    /**
     * Null or empty names, as judged by TextUtils.isEmpty, fall back to "无", so TopicName never
     * ends up blank.
     */
    public LikeModel topicName(String topicName) {
        if (TextUtils.isEmpty(topicName)) {
            TopicName = "无";
        } else {
            TopicName = topicName;
        }
        return this;
    }

    public LikeModel Action(String action) {
        Action = action;
        return this;
    }

    /**
     * Stored as given with no check, unlike the topic setters above.
     */
    public LikeModel commentType(String commentType) {
        CommentType = commentType;
        return this;
    }

    public LikeModel likeControlType(String likeControlType) {
        LikeControlType = likeControlType;
        return this;
    }
}
