/*
 * Builds a topic page click event. create() supplies the instance for EventType.TopicPageClk, then
 * chained setters fill button name, video ID, topic ID and name, play progress and module type.
 * The BUTTON_ constants are the values meant for buttonName, grouped by page area. Four string
 * setters replace null or empty input with "无", so those fields never end up empty; tabModuleType
 * stores its input as given, and its field starts as null.
 */
package com.cyvetec.track.entity;

import android.text.TextUtils;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;

public class TopicPageClkModel extends BaseModel {
    //专题页不同模块之间的点击区分字段
    private String ButtonName = "无";
    //视频id
    private String VideoID = "无";
    //专题唯一标识id
    private long TopicID = 0L;
    //专题标题
    private String TopicName = "无";
    //播放程度
    private String PlayPer = "无";
    //模块标题\n话题-视频模块
    private String TabModuleType;

    public TopicPageClkModel(EventType type) {
        super(type);
    }

    /**
     * The cast expects BaseModel.create to return a TopicPageClkModel for this type.
     */
    public static TopicPageClkModel create() {
        return (TopicPageClkModel) BaseModel.create(EventType.TopicPageClk);
    }

    /**
     * 专题页不同模块之间的点击区分字段
     */
    public final static String BUTTON_HOT_POST = "热帖-话题入口";
    public final static String BUTTON_SEND_POST = "热帖-发帖按钮";
    public final static String BUTTON_URGE_PUBLISH = "催更按钮";
    public final static String BUTTON_UPDATE_COMIC = "选集-标题";
    public final static String BUTTON_TOPIC_IMAGE = "选集-图片";
    public final static String BUTTON_EXPAND = "简介-展开";
    public final static String BUTTON_READ_COMIC = "阅读按钮";


    /**
     * Constants for the card, goods, comic recommendation and author areas follow; each is a
     * display string that buttonName stores unchanged.
     */
    public final static String BUTTON_CARD_ENTRY = "卡片入口";
    public final static String BUTTON_CARD_CHOOSE = "卡片-去抽卡";
    public final static String BUTTON_CARD_MORE = "卡片-查看更多卡片";


    public final static String BUTTON_GOODS_BANNER = "周边-轮播";
    public final static String BUTTON_GOODS_COMMODITY = "周边-列表";
    public final static String BUTTON_GOODS_SHOPPING_ENTRY = "周边-商城入口";


    public final static String BUTTON_REC_BOOK_LIST = "漫画推荐-书单内容";
    public final static String BUTTON_REC_BOOK_MORE = "漫画推荐-书单更多";
    public final static String BUTTON_REC_GUESS_LIKE = "漫画推荐-猜你喜欢";


    public final static String BUTTON_AUTHOR = "作者";
    public final static String BUTTON_VIEW_MORE = "查看更多";


    public TopicPageClkModel buttonName(String buttonName) {
        // TextUtils.isEmpty covers both null and "", so buttonName(null) and buttonName("") store
        // "无", while buttonName(BUTTON_EXPAND) stores that constant.
        if (TextUtils.isEmpty(buttonName)) {
            this.ButtonName = "无";
            return this;
        }
        this.ButtonName = buttonName;
        return this;
    }

    public TopicPageClkModel videoID(String videoID) {
        if (TextUtils.isEmpty(videoID)) {
            this.VideoID = "无";
            return this;
        }
        this.VideoID = videoID;
        return this;
    }

    /**
     * Any long is accepted, including 0 or negative values, with no fallback.
     */
    public TopicPageClkModel topicID(long topicID) {
        this.TopicID = topicID;
        return this;
    }

    public TopicPageClkModel topicName(String topicName) {
        if (TextUtils.isEmpty(topicName)) {
            this.TopicName = "无";
            return this;
        }
        this.TopicName = topicName;
        return this;
    }

    public TopicPageClkModel playPer(String playPer) {
        if (TextUtils.isEmpty(playPer)) {
            this.PlayPer = "无";
            return this;
        }
        this.PlayPer = playPer;
        return this;
    }

    /**
     * There is no empty check here: null or "" is stored as given, and the field stays null if
     * this is never called.
     */
    public TopicPageClkModel tabModuleType(String tabModuleType) {
        this.TabModuleType = tabModuleType;
        return this;
    }
}
