/*
 * A tracking event model for a button click. Its public fields hold the event properties, with
 * "无", zero or false as placeholder defaults. obtain builds an instance through the base factory,
 * and chained setters fill a few fields before use; any field left unset keeps its default.
 */
package com.cyvetec.comic.librarybusinesscomicbase.tracker;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;

/**
 * 事件：用户点击按钮
 *
 */

public class ClickButtonModel extends BaseModel {

    //点击按钮所在页面
    public String TriggerPage = "无";
    //点击按钮名称
    public String ButtonName = "无";
    //第几次触发此事件
    public int TriggerOrderNumber = 0;
    //漫画ID
    public long ComicID = 0L;
    //漫画名称
    public String ComicName = "无";
    //主题ID
    public long TopicID = 0L;
    //主题名称
    public String TopicName = "无";
    //主题分类
    public String Category = "无";
    //作者ID
    public long AuthorID = 0L;
    //作者名称
    public String NickName = "无";
    //作品收费状态
    public boolean IsPaidComic = false;
    //当前作品价格
    public int CurrentPrice = 0;
    //触发日期
    public String TriggerDate = "无";
    //直播间ID
    public long LiveRoomID = 0L;
    //播放状态
    public String PlayStatus = "无";
    //用户UID
    public String UserUID = "无";
    //用户类型
    public String UserType = "无";
    //用户名称
    public String UserName = "无";
    //用户登录状态
    public boolean IsLogin = false;

    /**
     * VideoID and SrcPageLevel1 are private and can only be set through videoId and srcPageLevel1.
     */
    private String VideoID = "无";

    private String SrcPageLevel1 = "无";

    public ClickButtonModel(EventType eventType) {
        super(eventType);
    }

    /**
     * The cast assumes BaseModel.create returns a ClickButtonModel for EventType.ClickButton. Any
     * other type makes it throw ClassCastException.
     */
    public static ClickButtonModel obtain() {
        return (ClickButtonModel) create(EventType.ClickButton);
    }

    @Override
    public boolean isValid() {
        return super.isValid();
    }

    /**
     * Each setter stores its value unchanged, including null, and returns this for chaining.
     */
    public ClickButtonModel triggerPage(String triggerPage) {
        this.TriggerPage = triggerPage;
        return this;
    }

    public ClickButtonModel buttonName(String buttonName) {
        this.ButtonName = buttonName;
        return this;
    }

    public ClickButtonModel topicId(long topicId) {
        this.TopicID = topicId;
        return this;
    }

    public ClickButtonModel topicName(String topicName) {
        this.TopicName = topicName;
        return this;
    }

    public ClickButtonModel videoId(String videoId) {
        this.VideoID = videoId;
        return this;
    }

    public ClickButtonModel srcPageLevel1(String srcPageLevel1) {
        this.SrcPageLevel1 = srcPageLevel1;
        return this;
    }

    @Override
    public String toString() {
        // The string form is the model's JSON from toJSON.
        return this.toJSON();
    }
}
