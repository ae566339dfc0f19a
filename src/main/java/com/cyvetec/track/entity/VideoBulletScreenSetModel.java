/*
 * Records a change to the video bullet screen setting. create() fetches the instance for
 * VideoBulletScreenSet, bulletSwitch and screenOrientation turn booleans into fixed labels, and
 * the remaining setters store strings as given.
 */
package com.cyvetec.track.entity;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;

public class VideoBulletScreenSetModel extends BaseModel {

    private String TriggerPage = "无";
    private String BulletScreenSet = "无";//开启、关闭
    private String TriggerPosition = "无";//横竖屏
    private String PostID = "无";
    private String FeedType = "无";

    public VideoBulletScreenSetModel(EventType eventType) {
        super(eventType);
    }

    public static VideoBulletScreenSetModel create() {
        return (VideoBulletScreenSetModel) create(EventType.VideoBulletScreenSet);
    }

    public VideoBulletScreenSetModel triggerPage(String triggerPage) {
        this.TriggerPage = triggerPage;
        return this;
    }

    public VideoBulletScreenSetModel bulletSwitch(boolean isOpen) {
        // Maps the switch state to a label: bulletSwitch(true) stores "开启" and bulletSwitch(false)
        // stores "关闭". Until this is called, the field stays "无".
        BulletScreenSet = isOpen ? "开启" : "关闭";
        return this;
    }

    //横竖屏：true 竖屏，false 横屏
    public VideoBulletScreenSetModel screenOrientation(boolean isPortrait) {
        // The label comes from one of two literals, so TriggerPosition is never null after this
        // call.
        this.TriggerPosition = isPortrait ? "竖屏" : "横屏";
        return this;
    }

    public VideoBulletScreenSetModel postId(String postId) {
        this.PostID = postId;
        return this;
    }

    public VideoBulletScreenSetModel feedType(String feedType) {
        this.FeedType = feedType;
        return this;
    }
}
