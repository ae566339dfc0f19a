/*
 * Tracking model for a home-feed card exposure. Its public fields describe the card, its
 * recommendation context and its position within a refresh. Topic ID, distribution type and
 * serialized recommendation parameters are private and change only through the chainable setters.
 * create() gets an instance from the base factory for the CardTypeExposureHome event, and each
 * setter returns this so the calls can be chained after it.
 */
package com.cyvetec.track.entity;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;

/**
 * 事件：CardTypeExposureHome
 */

public class CardTypeExposureHomeModel extends BaseModel {


    public String TriggerPage = "无";// 触发页

    public String GenderType = "无";// 性别

    public String IsOldUser = "无";// 新老用户

    public String CardType = "无";// 卡片类型
    public String CardTitle = "无";// 卡片标题

    public String CopywriterID = null;// 文案ID

    public String PictureID = null;// 插图ID

    public String MaterialType = null;// 物料类型

    /**
     * Numeric fields start at 0 and several ID strings start at null rather than 无, so an unset
     * value differs from the text default.
     */
    public int CardBelongBrushes = 0;// 卡片所属刷次

    public boolean IsShowBulletScreen = false;// 当前是否展示弹幕内容

    public int PosInBrushes = 0;// 刷次内位置

    public String RecLanguage = null;// 推荐语言

    public String RecId = null;// 推荐请求id

    public boolean IsShowHotReview = false;// 当前是否展示热评内容

    public int DispatchType = 0;// 分发类型

    public String RecBy = "无";// 推荐理由
    public String PostID = null;// 资源位内容ID
    public String UserType = "无";// 用户类型
    private long TopicID = 0;// 专题ID
    private String DistributeType = "无";// 分发类型


    public CardTypeExposureHomeModel(EventType eventType) {
        super(eventType);
    }

    public static CardTypeExposureHomeModel create() {
        // The cast assumes the base create returns this subclass for CardTypeExposureHome; any
        // other type throws ClassCastException here.
        return (CardTypeExposureHomeModel) create(EventType.CardTypeExposureHome);
    }
    private String RecMap = null;// 序列化的推荐参数


    public CardTypeExposureHomeModel topicId(long id) {
        this.TopicID = id;
        return this;
    }

    public CardTypeExposureHomeModel distributeType(String type) {
        this.DistributeType = type;
        return this;
    }

    public CardTypeExposureHomeModel recMap(String recMap) {
        this.RecMap = recMap;
        return this;
    }
}
