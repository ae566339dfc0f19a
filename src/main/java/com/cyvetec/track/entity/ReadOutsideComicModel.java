/*
 * Holds the properties of a ReadOutsideComic tracking event, each starting at the placeholder "无"
 * or 0 until it is set. Callers get an instance from create() and then chain the setters. Each
 * setter stores its argument unchanged and returns the same object, so one expression can fill
 * every field before the model is passed on.
 */
package com.cyvetec.track.entity;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;

public class ReadOutsideComicModel extends BaseModel {
    //OpenEntry: String，打开入口 （分享的主题中漫画的id 时间线的对应主题下的漫画id号）
    private String OpenEntry = "无";
    //OpenUrl:String, url地址
    private String OpenUrl = "无";
    //OutsideTopicID:Number, 外部主题id
    private long OutSideTopicID = 0;
    //OutsideTopicName: String, 外部主题名称
    private String OutSideTopicName = "无";
    //OutsideComicID: Number, 外部漫画id
    private long OutSideComicID = 0;
    //OutsideComicName: String, 外部漫画名
    private String OutSideComicName = "无";

    public ReadOutsideComicModel(EventType eventType) {
        super(eventType);
    }

    /**
     * Casts whatever the base factory builds for EventType.ReadOutsideComic. If that factory
     * returned another BaseModel subtype, the cast would throw ClassCastException.
     */
    public static ReadOutsideComicModel create() {
        return (ReadOutsideComicModel) create(EventType.ReadOutsideComic);
    }

    public ReadOutsideComicModel openEntry(String openEntry) {
        OpenEntry = openEntry;
        return this;
    }

    public ReadOutsideComicModel openUrl(String openUrl) {
        OpenUrl = openUrl;
        return this;
    }

    public ReadOutsideComicModel topicId(long topicId) {
        OutSideTopicID = topicId;
        return this;
    }

    public ReadOutsideComicModel topicName(String topicName) {
        OutSideTopicName = topicName;
        return this;
    }

    public ReadOutsideComicModel comicId(long comicId) {
        OutSideComicID = comicId;
        return this;
    }

    public ReadOutsideComicModel comicName(String comicName) {
        OutSideComicName = comicName;
        return this;
    }
}
