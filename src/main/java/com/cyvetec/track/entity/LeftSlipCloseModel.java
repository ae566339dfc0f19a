/*
 * Event model for closing a comic with a left swipe. It is obtained from the inherited create
 * factory and filled by chained setters for the page, comic ID, comic name and IsLight flag, each
 * returning this.
 */
package com.cyvetec.track.entity;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;

//【左滑关闭漫画】操作事件
public class LeftSlipCloseModel extends BaseModel {
    //    触发点击事件的页面名称
    private String TriggerPage = "无";
    //点击左滑关闭时阅读的漫画ID。
    private long ComicID = 0;
    //点击左滑关闭时阅读的漫画名称
    private String ComicName = "无";

    //点击左滑关闭时阅读的漫画是否“极光漫画”（即分数权重大于90分的漫画）。是则为true，否则为false。
    private boolean IsLight = false;

    /**
     * Casts the inherited create result for EventType.LeftSlipClose to this class.
     */
    public static LeftSlipCloseModel create() {
        return (LeftSlipCloseModel) create(EventType.LeftSlipClose);
    }

    public LeftSlipCloseModel(EventType eventType) {
        super(eventType);
    }

    public LeftSlipCloseModel triggerPage(String triggerPage) {
        TriggerPage = triggerPage;
        return this;
    }

    /**
     * ComicID stays 0 unless this method is called.
     */
    public LeftSlipCloseModel comicId(long comicId) {
        ComicID = comicId;
        return this;
    }

    public LeftSlipCloseModel comicName(String comicName) {
        ComicName = comicName;
        return this;
    }

    public LeftSlipCloseModel light(boolean light) {
        IsLight = light;
        return this;
    }
}
