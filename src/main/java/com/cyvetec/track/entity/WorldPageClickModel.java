/*
 * Click event record with four text fields, each "无" until set, plus string constants for the
 * ButtonName and LinkForwardType values, grouped by screen area. Only the constructor has code,
 * and it passes the event type to BaseModel.
 */
package com.cyvetec.track.entity;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;

public class WorldPageClickModel extends BaseModel {
    /**
     * ButtonName  按钮名称
     */
    public String ButtonName = "无";
    /**
     * LinkForwardType  跳转链接/跳转类型
     */
    public String LinkForwardType = "无";

    /**
     * BannerTarget  跳转类型/钻石&颜料
     */
    public String BannerTarget = "无";
    /**
     * TriggerPage  触发前页面名称（触发前页面）
     */
    public String TriggerPage = "无";

    /**
     * Labels for the tag cold-start flow: skipping it, expanding it, finishing it. These are
     * followed by the two gender-choice buttons.
     */
    public static final String BUTTON_NAME_USER_SKIP = "标签冷启-跳过";
    public static final String BUTTON_NAME_USER_SHOW = "标签冷启-展开";
    public static final String BUTTON_NAME_USER_CREATE = "标签冷启-构建我的世界";
    public static final String BUTTON_NAME_USER_SEX_MAN = "性别选择-男生";
    public static final String BUTTON_NAME_USER_SEX_WOMAN = "性别选择-女生";

    /**
     * Labels for feed entries: the content ranking, a banner, a live-stream feed post and a post's
     * author.
     */
    public static final String BUTTON_NAME_CATEGORY_RANK = "大类-内容榜单";
    public static final String BUTTON_NAME_TAB_GROUP_BANNER = "banner";
    public static final String BUTTON_NAME_LIVE_FEED = "feed直播帖";
    public static final String BUTTON_NAME_CONTRIBUTION_FEED_POST = "帖子_作者";

    /**
     * These three end in a hyphen, the separator these labels put between section and item, so on
     * their own they are prefixes, not full labels.
     */
    public static final String BUTTON_NAME_GROUP_PREFIX = "频道-";
    public static final String BUTTON_NAME_ENTRY_GROUP = "频道页-进入频道-";
    public static final String BUTTON_NAME_TOPIC_PREFIX = "运营位-";
    /**
     * 发现页
     */
    public static final String BUTTON_NAME_TAB_HOT = "热门tab";
    public static final String BUTTON_NAME_TAB_V = "V们Tab";
    public static final String BUTTON_NAME_COMIC_UPDATE = "追漫入口";
    public static final String BUTTON_NAME_COMIC_UPDATE_CLOSE = "追漫入口_关闭";
    public static final String BUTTON_NAME_HOT_TAG = "热门话题-话题热榜";
    public static final String BUTTON_NAME_CONTRIBUTION_RANK = "排行榜_查看更多";
    public static final String BUTTON_NAME_TOP_TALK_MORE = "查看top榜单";
    public static final String BUTTON_NAME_MORE_LIVE_V = "更多直播-大V";
    public static final String BUTTON_NAME_MORE_LIVE_ATTENTION = "更多直播-关注";
    public static final String BUTTON_NAME_LAST_V_MORE = "最新大V-查看更多";
    /**
     * 关注页
     */
    public static final String BUTTON_NAME_TAB_ATTENTION = "关注Tab";
    public static final String BUTTON_NAME_LIVE_ATTENTION = "正在直播-关注";
    public static final String BUTTON_NAME_LIVE_V = "正在直播-大V";
    public static final String BUTTON_NAME_COMIC_LIKE_MORE = "猜你在追-更多";
    /**
     * A hyphen-ended prefix, unlike its neighbours, which are complete labels.
     */
    public static final String BUTTON_NAME_FOLLOWING_LABEL_NUM = "我的兴趣圈标签-";
    public static final String BUTTON_NAME_FOLLOWING_LABEL_MORE = "我的兴趣圈-查看更多";
    public static final String BUTTON_NAME_FOLLOWING_LABEL_LIVE_SQUARE = "我的兴趣圈-直播广场";
    public static final String BUTTON_NAME_FOLLOWING_LABEL_DISCOVERY = "发现兴趣圈";
    public static final String BUTTON_NAME_RECOMMEND_LABELS_BUTTON = "标签推荐页";

    /**
     * 热门+兴趣圈
     */
    public static final String BUTTON_NAME_HOT_LABEL_NUM = "热门标签-";
    /**
     * A suffix, not a label; BUTTON_NAME_RECOMMEND already ends with it.
     */
    public static final String BUTTON_NAME_TAB_SUFFIX = "Tab";
    public static final String BUTTON_NAME_RECOMMEND = "推荐Tab";
    public static final String BUTTON_NAME_SEARCH = "搜索";
    /**
     * Post-card actions: follow, like, open author or post, tap image, audio, video or short
     * video, and reply count, icon or content.
     */
    public static final String BUTTON_NAME_POST_CARD_ATTENTION = "关注";
    public static final String BUTTON_NAME_POST_CARD_PRAISE = "点赞";
    public static final String BUTTON_NAME_POST_CARD_PERSON = "个人详情";
    public static final String BUTTON_NAME_POST_CARD_CONTENT = "帖子详情";
    public static final String BUTTON_NAME_POST_CARD_CLICK_IMAGE = "点击图片";
    public static final String BUTTON_NAME_POST_CARD_CLICK_AUDIO = "点击音频";
    public static final String BUTTON_NAME_POST_CARD_CLICK_VIDEO = "点击视频";
    public static final String BUTTON_NAME_POST_CARD_REPLY_COUNT = "回复数字";
    public static final String BUTTON_NAME_POST_CARD_REPLY_ICON = "回复icon";
    public static final String BUTTON_NAME_POST_CARD_REPLY_CONTENT = "回复内容";
    public static final String BUTTON_NAME_POST_CARD_SHORT_VIDEO = "点击短视频";
    /**
     * Entering a live room; the wording reverses BUTTON_NAME_LIVE_V and
     * BUTTON_NAME_LIVE_ATTENTION.
     */
    public static final String BUTTON_NAME_ENTER_LIVE_ROOM_V = "大V-正在直播";
    public static final String BUTTON_NAME_ENTER_LIVE_ROOM_ATTENTION = "关注-正在直播";
    /**
     * 发帖
     */
    public static final String BUTTON_NAME_ADD_POST = "发帖";
    public static final String BUTTON_NAME_SHARE = "晒一晒";

    /**
     * Values for LinkForwardType rather than ButtonName.
     */
    public static final String LINK_FORWARD_TYPE_FOLLOW_PAGE = "首页关注页";
    public static final String LINK_FORWARD_TYPE_READ_COMIC = "漫画页";

    public WorldPageClickModel(EventType eventType) {
        super(eventType);
    }
}
