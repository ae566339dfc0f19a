/*
 * Push message click event holding the clicked content's comic, topic and author details plus the
 * page the push leads to. The static getTargetPage maps a numeric push type to the page name a
 * caller can store in TargetPage. isValid defers entirely to BaseModel. ID fields default to 0 and
 * text fields to 无.
 */
package com.cyvetec.track.entity;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;

/**
 * 用户行为：[消息推送]（点击按钮）
 */
public class ClickPushMessageModel extends BaseModel {
    public ClickPushMessageModel(EventType eventType) {
        super(eventType);
    }

    /**
     * 目标页面
     */
    public String TargetPage = "无";
    /**
     * 漫画id：
     */
    public long ComicID = 0;
    /**
     * 漫画名称：
     */
    public String ComicName = "无";
    /**
     * 专题id：
     */
    public long TopicID = 0;
    /**
     * 专题名称：
     */
    public String TopicName = "无";
    /**
     * 所属栏目：
     */
    public String Category = "无";
    /**
     * 作者id：
     */
    public long AuthorID = 0;
    /**
     * 漫画作者：
     */
    public String NickName = "无";
    /**
     * 消息tab名
     */
    public String MyMessagePageTabName = "无";
    /**
     * 通知名
     */
    public String NoticeName = "无";
    @Override
    public boolean isValid() {
        return super.isValid();
    }

    /**
     * 获取消息跳转目标页面，未知类型返回空串
     */
    public static String getTargetPage(int pushType) {

        // Push types 7 and 8 share MyMessagePage. For example, 3 gives ComicPage, while 5 is
        // unlisted and falls to the empty string rather than 无.
        switch (pushType) {
            case 2: // 专题页
                return "TopicPage";
            case 3: // 漫画页
                return "ComicPage";
            case 6: // 首页
                return "HomePage";
            // 以下两类消息归于我的消息页面
            case 7:
            case 8:
                return "MyMessagePage";
            default:
                return "";

        }
    }
}
