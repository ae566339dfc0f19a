/*
 * Builds the CommonItemClk tracking event for a click on a content item, using chained setters
 * that each return this. Every text field starts as the placeholder "无" and every position as
 * -99999, so any field a caller never sets keeps that default. Most String setters ignore null or
 * empty input and keep the current value. contentType, feedType, fromCache and extMap(String)
 * assign whatever they are given. The creation time is captured once in the constructor.
 */
package com.cyvetec.comic.business.tracker.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.cyvetec.library.tracker.annotation.CollectKey;
import com.cyvetec.library.tracker.api.BaseTrackModel;

import java.util.Map;

import org.json.JSONObject;

/**
 * 通用item点击埋点
 */
@SuppressWarnings("unused")
public class KKCommonClkEvent extends BaseTrackModel {

    /**
     * Passed to BaseTrackModel by the constructor as the event name.
     */
    public static final String EVENT_NAME = "CommonItemClk";
    /**
     * These three constants hold strings spelled exactly like their own names, which are the
     * sub-module keys with a _1 suffix.
     */
    public final static String HL_SubModuleType_1 = "HL_SubModuleType_1";
    public final static String HL_SubModuleTitle_1 = "HL_SubModuleTitle_1";
    public final static String HL_SubModulePos_1 = "HL_SubModulePos_1";
    // 公共信息
    @SerializedName("ClkItemType")
    @CollectKey(key = "ClkItemType")
    private String ClkItemType = "无";
    @SerializedName("ContentID")
    @CollectKey(key = "ContentID")
    private String ContentID = "无";
    @SerializedName("ContentName")
    @CollectKey(key = "ContentName")
    private String ContentName = "无";
    @SerializedName("RelatedContentID")
    @CollectKey(key = "RelatedContentID")
    private String RelatedContentID = "无";
    @SerializedName("RelatedContentName")
    @CollectKey(key = "RelatedContentName")
    private String RelatedContentName = "无";

    @SerializedName("HL_ModuleType")
    @CollectKey(key = "HL_ModuleType")
    private String HL_ModuleType = "无";
    @SerializedName("HL_ModuleTitle")
    @CollectKey(key = "HL_ModuleTitle")
    private String HL_ModuleTitle = "无";
    /**
     * Position fields default to -99999 and are replaced by any int passed to their setter,
     * including 0 and negatives.
     */
    @SerializedName("HL_ModulePos")
    @CollectKey(key = "HL_ModulePos")
    private int HL_ModulePos = -99999;
    @SerializedName("HL_SubModuleType")
    @CollectKey(key = "HL_SubModuleType")
    private String HL_SubModuleType = "无";
    @SerializedName("HL_SubModuleTitle")
    @CollectKey(key = "HL_SubModuleTitle")
    private String HL_SubModuleTitle = "无";
    @SerializedName("HL_SubModulePos")
    @CollectKey(key = "HL_SubModulePos")
    private int HL_SubModulePos = -99999;
    @SerializedName("InItemPos")
    @CollectKey(key = "InItemPos")
    private int InItemPos = -99999;

    @SerializedName("ContentType")
    @CollectKey(key = "ContentType")
    private String contentType = "无";
    @SerializedName("FeedType")
    @CollectKey(key = "FeedType")
    private String feedType = "无";
    @SerializedName("LabelIds")
    @CollectKey(key = "LabelIds")
    private String labelIds = "无";

    @SerializedName("RecMap")
    @CollectKey(key = "RecMap")
    private String RecMap = "无";
    @SerializedName("ExtMap")
    @CollectKey(key = "ExtMap")
    private String ExtMap = "无";
    @SerializedName("createTime")
    private long createTime;

    public KKCommonClkEvent() {
        super(EVENT_NAME);
        createTime = System.currentTimeMillis();
    }

    /**
     * 专题
     *
     * @return
     */
    public KKCommonClkEvent topicType() {
        // Each type shortcut below overwrites ClkItemType with a fixed Chinese label
        // unconditionally, so the last one called wins; clkItemType(String) can set any other
        // label.
        this.ClkItemType = "专题";
        return this;
    }

    /**
     * 漫画
     *
     * @return
     */
    public KKCommonClkEvent comicType() {
        this.ClkItemType = "漫画";
        return this;
    }

    /**
     * 标签
     *
     * @return
     */
    public KKCommonClkEvent labelType() {
        this.ClkItemType = "标签";
        return this;
    }

    /**
     * 帖子
     *
     * @return
     */
    public KKCommonClkEvent postType() {
        this.ClkItemType = "帖子";
        return this;
    }

    /**
     * 漫剧
     *
     * @return
     */
    public KKCommonClkEvent comicVideoType() {
        this.ClkItemType = "漫剧";
        return this;
    }

    /**
     * 用户
     *
     * @return
     */
    public KKCommonClkEvent userType() {
        this.ClkItemType = "用户";
        return this;
    }

    /**
     * 合集
     *
     * @return
     */
    public KKCommonClkEvent groupType() {
        this.ClkItemType = "合集";
        return this;
    }

    /**
     * 卡片
     *
     * @return
     */
    public KKCommonClkEvent cardType() {
        this.ClkItemType = "卡片";
        return this;
    }

    /**
     * 游戏
     *
     * @return
     */
    public KKCommonClkEvent gameType() {
        this.ClkItemType = "游戏";
        return this;
    }

    /**
     * 问卷
     *
     * @return
     */
    public KKCommonClkEvent questionnaireType() {
        this.ClkItemType = "问卷";
        return this;
    }

    /**
     * 商品
     *
     * @return
     */
    public KKCommonClkEvent goodsType() {
        this.ClkItemType = "商品";
        return this;
    }

    /**
     * 壁纸
     *
     * @return
     */
    public KKCommonClkEvent wallpaperType() {
        this.ClkItemType = "壁纸";
        return this;
    }

    /**
     * 评论
     *
     * @return
     */
    public KKCommonClkEvent commentType() {
        this.ClkItemType = "评论";
        return this;
    }

    /**
     * 小说
     *
     * @return
     */
    public KKCommonClkEvent novelType() {
        this.ClkItemType = "小说";
        return this;
    }

    /**
     * 礼物
     *
     * @return
     */
    public KKCommonClkEvent giftType() {
        this.ClkItemType = "礼物";
        return this;
    }

    /**
     * 皮肤
     *
     * @return
     */
    public KKCommonClkEvent skinType() {
        this.ClkItemType = "皮肤";
        return this;
    }

    /**
     * 活动
     *
     * @return
     */
    public KKCommonClkEvent activityType() {
        this.ClkItemType = "活动";
        return this;
    }

    /**
     * 阅读券
     *
     * @return
     */
    public KKCommonClkEvent readTicketType() {
        this.ClkItemType = "阅读券";
        return this;
    }

    /**
     * 点击的item类型，可自定义
     *
     * @param clkItemType
     * @return
     */
    public KKCommonClkEvent clkItemType(String clkItemType) {
        // TextUtils.isEmpty is true for null as well as "", so either one keeps the previous
        // value. This guard repeats in the other String setters unless noted.
        if (!TextUtils.isEmpty(clkItemType)) {
            ClkItemType = clkItemType;
        }
        return this;
    }

    /**
     * 原始点击的item的id,可以是专题ID，漫画ID，帖子ID,评论ID,用户id
     *
     * @param contentID
     * @return
     */
    public KKCommonClkEvent contentID(String contentID) {
        // ContentID is stored as a String, so the caller must convert numeric ids before passing
        // them.
        if (!TextUtils.isEmpty(contentID)) {
            ContentID = contentID;
        }
        return this;
    }

    /**
     * 原始点击的item的名称，可以是专题名称、漫画名称、帖子标题。视频标题
     *
     * @param contentName
     * @return
     */
    public KKCommonClkEvent contentName(String contentName) {
        if (!TextUtils.isEmpty(contentName)) {
            ContentName = contentName;
        }
        return this;
    }

    /**
     * 存在此id时，表示contentID是在该item的基础上的继续点击，可填写被相关推荐的Id：
     * （例如，相关漫画ID，相关帖子ID
     *
     * @param relatedContentID
     * @return
     */
    public KKCommonClkEvent relatedContentID(String relatedContentID) {
        if (!TextUtils.isEmpty(relatedContentID)) {
            // RelatedContentID and RelatedContentName are set separately; setting one leaves the
            // other at "无" unless its own setter gets non-empty text.
            RelatedContentID = relatedContentID;
        }
        return this;
    }

    /**
     * 存在此id时，表示contentID是在该item的基础上的继续点击，可填写被相关推荐的名称:
     * （例如，被相关推荐的漫画名称，被相关推荐的帖子标题，专题）
     *
     * @param relatedContentName
     * @return
     */
    public KKCommonClkEvent relatedContentName(String relatedContentName) {
        if (!TextUtils.isEmpty(relatedContentName)) {
            RelatedContentName = relatedContentName;
        }
        return this;
    }

    /**
     * 模块类型
     *
     * @param moduleType
     * @return
     */
    public KKCommonClkEvent moduleType(String moduleType) {
        if (!TextUtils.isEmpty(moduleType)) {
            // Module and sub-module fields are independent: each HL_Module and HL_SubModule field
            // keeps its own default, so setting a module does not fill its sub-module.
            HL_ModuleType = moduleType;
        }
        return this;
    }

    /**
     * 模块名称
     *
     * @param title
     * @return
     */
    public KKCommonClkEvent moduleTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            HL_ModuleTitle = title;
        }
        return this;
    }

    /**
     * 模块位置
     *
     * @param p
     * @return
     */
    public KKCommonClkEvent modulePos(int p) {
        // There is no range check, so any int, negative included, replaces the default.
        HL_ModulePos = p;
        return this;
    }

    public KKCommonClkEvent subModuleTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            HL_SubModuleTitle = title;
        }
        return this;
    }

    public KKCommonClkEvent subModulePos(int p) {
        HL_SubModulePos = p;
        return this;
    }

    public KKCommonClkEvent subModuleType(String moduleType) {
        if (!TextUtils.isEmpty(moduleType)) {
            HL_SubModuleType = moduleType;
        }
        return this;
    }


    /**
     * 模块内item位置
     *
     * @return
     */
    public KKCommonClkEvent inItemPos(int p) {
        // Stored as given, like modulePos and subModulePos.
        InItemPos = p;
        return this;
    }

    /**
     * 推荐信息
     *
     * @return
     */
    public KKCommonClkEvent recMap(String val) {
        if (!TextUtils.isEmpty(val)) {
            // RecMap takes a preformatted string; unlike ExtMap, it has no Map overload.
            RecMap = val;
        }
        return this;
    }

    /**
     * 扩展信息
     *
     * @return
     */
    public KKCommonClkEvent extMap(Map<String, Object> val) {
        try {
            // The map is turned into a JSONObject and its string form is stored. Any exception
            // thrown while doing so is printed and leaves ExtMap unchanged.
            JSONObject jsonObject = new JSONObject(val);
            if (!TextUtils.isEmpty(jsonObject.toString())) {
                // Example: a map {a=1} gives ExtMap = {"a":1}. toString is called twice, once for
                // the check and once for the stored value.
                ExtMap = jsonObject.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * 扩展信息
     *
     * @return
     */
    public KKCommonClkEvent extMap(String val) {
        // There is no empty check here, unlike recMap, so a null or empty string replaces the "无"
        // default as is.
        ExtMap = val;
        return this;
    }

    /**
     * 内容类型
     *
     * @return
     */
    public KKCommonClkEvent contentType(String contentType) {
        // Assigned without an empty check, so null or "" overwrite the default.
        this.contentType = contentType;
        return this;
    }

    /**
     * feed类型
     *
     * @return
     */
    public KKCommonClkEvent feedType(String feedType) {
        // Uses the same unchecked assignment as contentType.
        this.feedType = feedType;
        return this;
    }

    /**
     * 设置标签id
     *
     * @return
     */
    public KKCommonClkEvent fromCache(String labelIds) {
        // Stores the argument in labelIds, which is written under the LabelIds key, with no empty
        // check.
        this.labelIds = labelIds;
        return this;
    }
}
