/*
 * Records an action on a video bullet. create() fetches the instance for VideoBulletAction, and
 * chained setters store page, post id and feed type as given. screenOrientation and the two action
 * methods write fixed labels. Action stays "无" until likeAction or disdainAction runs; if both are
 * called, the last one wins.
 */
package com.cyvetec.track.entity;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;

public class VideoBulletActionModel extends BaseModel {

    private String TriggerPage = "无";
    private String TriggerPosition = "无";//横竖屏
    private String PostID = "无";
    private String FeedType = "无";//帖子内容类型：漫画、视频、漫文
    private String Action = "无";

    public VideoBulletActionModel(EventType eventType) {
        super(eventType);
    }

    public static VideoBulletActionModel create() {
        // Relies on the inherited static create(EventType) and casts its result, so a model of
        // another class throws ClassCastException.
        return (VideoBulletActionModel) create(EventType.VideoBulletAction);
    }

    public VideoBulletActionModel triggerPage(String triggerPage) {
        this.TriggerPage = triggerPage;
        return this;
    }

    //横竖屏：true 竖屏，false 横屏
    public VideoBulletActionModel screenOrientation(boolean isPortrait) {
        this.TriggerPosition = isPortrait ? "竖屏" : "横屏";
        return this;
    }

    public VideoBulletActionModel postId(String postId) {
        this.PostID = postId;
        return this;
    }

    public VideoBulletActionModel feedType(String feedType) {
        this.FeedType = feedType;
        return this;
    }

    public VideoBulletActionModel likeAction() {
        this.Action = "点赞";
        return this;
    }

    public VideoBulletActionModel disdainAction() {
        this.Action = "点踩";
        return this;
    }
}
