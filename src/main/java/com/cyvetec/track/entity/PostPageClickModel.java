/*
 * Holds the properties of one post-page click tracking event. The static button-name strings are
 * candidate values for ButtonName. Every string field starts as 无 and IsAddLink starts false.
 * There are no setters, so callers assign the fields directly after construction.
 */
package com.cyvetec.track.entity;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;

public class PostPageClickModel extends BaseModel {

    /**
     * Video-cover and long-image button labels, kept as plain text so they can be copied into
     * ButtonName.
     */
    public static String BUTTONNAME_PLAY_CONTINUE = "流量播放";       //视频封面上"流量播放"
    public static String BUTTONNAME_FREEFLOW = "我要免流量";        //视频封面上"我要免流量"
    public static String BUTTONNAME_LONGPIC_TOP = "点击长图-上";
    public static String BUTTONNAME_LONGPIC_MIDDLE = "点击长图-中";
    public static String BUTTONNAME_LONGPIC_BOTTOM = "点击长图-下";
    public static String BUTTONNAME_LONGPIC_BOUNCE = "回到长图箭头";    //长图每页跳转时箭头
    public static String BUTTONNAME_LONGPIC_MORE = "长图-更多正文引导";

    /**
     * Comment-section button labels, kept apart from the video and long-image labels above.
     */
    public static String BUTTONNAME_COMMENT_MORE = "展开更多";
    public static String BUTTONNAME_COMMENT_ICON = "回复icon";
    public static String BUTTONNAME_COMMENT_HOTTEST = "最热";
    public static String BUTTONNAME_COMMENT_LATEST = "最新";

    /**
     * Hands the event type to BaseModel unchanged and adds no check of its own.
     */
    public PostPageClickModel(EventType eventType) {
        super(eventType);
    }

    /* 点击此功能的按钮上文案 */
    public String ButtonName = "无";
    /* 瞬间ID */
    public String PostID = "无";
    /* Postpage页面瞬间的作者，点击头像进入他人瞬间主页时添加 */
    public String PosterUID = "无";
    /* 如果II_ButtonName=热门话题标签，则该参数展示"BUTTONNAME_POSTPAGE_HOTTAG"；如果点击的是更多链接，则该参数展示"BUTTONNAME_ MORELINK"；如果点击的是"画条画"卡片，则该参数展示"BUTTONNAME_PICUTURE"；如果点击图片，则该参数展示"BUTTONNAME_PICUTURE"；当点击瞬间翻译按钮时，则该参数展示"BUTTONNAME_POSTPAGE_TRANSLATE" */
    public String LinkType = "无";
    /**
     * Has no description and, like the other string fields, starts as 无.
     */
    public String FeedType = "无";

    /*说明当前需要附加的页面信息，目前附加的是：漫画卡参数：漫画名，链接漫画条参数：漫画名，热门标签参数：话题名，视频作者参数：视频标题，其他情况1无*/
    public String TriggerItemName = "无";
    //是否包含外链
    public boolean IsAddLink;
}
