/*
 * Builds the CommonItemImp exposure event from a chain of fluent setters on top of a base event.
 * Fields start at "无" or -99999, and each setter overwrites one field and returns this. The type
 * presets write fixed labels into ClkItemType. Most string setters ignore null or empty input, so
 * the default survives. ItemId, FromCache and CurrentImpTimes are inherited fields that some
 * setters here write, and the base constructor receives EVENT_NAME.
 */
package com.cyvetec.comic.business.tracker.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.cyvetec.library.tracker.annotation.CollectKey;

import java.util.Map;

import org.json.JSONObject;

/**
 * 通用曝光上报
 */
public class KKCommonItemImpEvent extends KKCommonItemImpBase {
    /**
     * Passed to the base constructor by the only constructor, so every instance built here carries
     * this event name.
     */
    public static final String EVENT_NAME = "CommonItemImp";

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
     * The int positions default to -99999 and keep it until their setter runs; the setters copy
     * any int, negatives included, without checks.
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


    public KKCommonItemImpEvent() {
        super(EVENT_NAME);
    }

    /**
     * Each preset writes one fixed label into ClkItemType; the last preset or clkItemType call in
     * a chain wins.
     */
    public KKCommonItemImpEvent topicType() {
        this.ClkItemType = "专题";
        return this;
    }

    public KKCommonItemImpEvent comicType() {
        this.ClkItemType = "漫画";
        return this;
    }

    public KKCommonItemImpEvent labelType() {
        this.ClkItemType = "标签";
        return this;
    }

    public KKCommonItemImpEvent postType() {
        this.ClkItemType = "帖子";
        return this;
    }

    public KKCommonItemImpEvent comicVideoType() {
        this.ClkItemType = "漫剧";
        return this;
    }

    public KKCommonItemImpEvent userType() {
        this.ClkItemType = "用户";
        return this;
    }


    public KKCommonItemImpEvent groupType() {
        this.ClkItemType = "合集";
        return this;
    }

    public KKCommonItemImpEvent cardType() {
        this.ClkItemType = "卡片";
        return this;
    }

    public KKCommonItemImpEvent gameType() {
        this.ClkItemType = "游戏";
        return this;
    }

    public KKCommonItemImpEvent questionnaireType() {
        this.ClkItemType = "问卷";
        return this;
    }

    public KKCommonItemImpEvent goodsType() {
        this.ClkItemType = "商品";
        return this;
    }

    public KKCommonItemImpEvent wallpaperType() {
        this.ClkItemType = "壁纸";
        return this;
    }

    public KKCommonItemImpEvent commentType() {
        this.ClkItemType = "评论";
        return this;
    }

    public KKCommonItemImpEvent novelType() {
        this.ClkItemType = "小说";
        return this;
    }

    public KKCommonItemImpEvent giftType() {
        this.ClkItemType = "礼物";
        return this;
    }

    public KKCommonItemImpEvent skinType() {
        this.ClkItemType = "皮肤";
        return this;
    }

    public KKCommonItemImpEvent activityType() {
        this.ClkItemType = "活动";
        return this;
    }

    public KKCommonItemImpEvent readTicketType() {
        this.ClkItemType = "阅读券";
        return this;
    }


    /**
     * Null or empty input is ignored, so an earlier preset survives: comicType().clkItemType("")
     * still reports the comic label.
     */
    public KKCommonItemImpEvent clkItemType(String clkItemType) {
        if (!TextUtils.isEmpty(clkItemType)) {
            this.ClkItemType = clkItemType;
        }
        return this;
    }


    public KKCommonItemImpEvent contentID(String contentID) {
        if (!TextUtils.isEmpty(contentID)) {
            this.ContentID = contentID;
        }
        return this;
    }

    /**
     * Stored in the inherited ItemId as a decimal string, e.g. 1024L becomes "1024".
     */
    public KKCommonItemImpEvent itemId(long ItemId) {
        this.ItemId = Long.toString(ItemId);
        return this;
    }


    public KKCommonItemImpEvent contentName(String contentName) {
        if (!TextUtils.isEmpty(contentName)) {
            this.ContentName = contentName;
        }
        return this;
    }


    /**
     * Besides null or empty input, the literal text "null" is rejected too, so
     * relatedContentID("null") keeps the "无" default.
     */
    public KKCommonItemImpEvent relatedContentID(String RelatedContentID) {
        if (!TextUtils.isEmpty(RelatedContentID) && !"null".equals(RelatedContentID)) {
            this.RelatedContentID = RelatedContentID;
        }
        return this;
    }


    public KKCommonItemImpEvent relatedContentName(String RelatedContentName) {
        if (!TextUtils.isEmpty(RelatedContentName) && !"null".equals(RelatedContentName)) {
            this.RelatedContentName = RelatedContentName;
        }
        return this;
    }

    public KKCommonItemImpEvent moduleType(String HL_ModuleType) {
        if (!TextUtils.isEmpty(HL_ModuleType)) {
            this.HL_ModuleType = HL_ModuleType;
        }
        return this;
    }

    public KKCommonItemImpEvent moduleTitle(String HL_ModuleTitle) {
        if (!TextUtils.isEmpty(HL_ModuleTitle)) {
            this.HL_ModuleTitle = HL_ModuleTitle;
        }
        return this;
    }


    public KKCommonItemImpEvent modulePos(int HL_ModulePos) {
        this.HL_ModulePos = HL_ModulePos;
        return this;
    }

    public KKCommonItemImpEvent subModuleTitle(String HL_SubModuleTitle) {
        if (!TextUtils.isEmpty(HL_SubModuleTitle)) {
            this.HL_SubModuleTitle = HL_SubModuleTitle;
        }
        return this;
    }

    public KKCommonItemImpEvent subModulePos(int HL_SubModulePos) {
        this.HL_SubModulePos = HL_SubModulePos;
        return this;
    }

    public KKCommonItemImpEvent subModuleType(String HL_SubModuleType) {
        if (!TextUtils.isEmpty(HL_SubModuleType)) {
            this.HL_SubModuleType = HL_SubModuleType;
        }
        return this;
    }

    public KKCommonItemImpEvent inItemPos(int InItemPos) {
        this.InItemPos = InItemPos;
        return this;
    }

    public KKCommonItemImpEvent recMap(String recMap) {
        if (!TextUtils.isEmpty(recMap)) {
            this.RecMap = recMap;
        }
        return this;
    }

    /**
     * Converts the map with org.json; an empty map yields "{}", which passes the emptiness check
     * and replaces the default. Any exception from the conversion is printed and swallowed,
     * leaving ExtMap unchanged and the chain unbroken.
     */
    public KKCommonItemImpEvent extMap(Map<String, Object> map) {
        try {
            JSONObject jsonValue = new JSONObject(map);
            if (!TextUtils.isEmpty(jsonValue.toString())) {
                this.ExtMap = jsonValue.toString();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return this;
    }

    public KKCommonItemImpEvent fromCache(boolean fromCache) {
        this.FromCache = fromCache;
        return this;
    }

    /**
     * Stored without a null or empty check, unlike the guarded string setters above.
     */
    public KKCommonItemImpEvent currentImpTimes(String currentImpTimes) {
        this.CurrentImpTimes = currentImpTimes;
        return this;
    }

    /**
     * contentType and feedType assign whatever is passed, so null replaces the "无" default.
     */
    public KKCommonItemImpEvent contentType(String contentType) {
        this.contentType = contentType;
        return this;
    }

    public KKCommonItemImpEvent feedType(String feedType) {
        this.feedType = feedType;
        return this;
    }

    /**
     * This String overload stores its argument in labelIds, sent as LabelIds; the boolean overload
     * above is the one that sets FromCache.
     */
    public KKCommonItemImpEvent fromCache(String labelIds) {
        this.labelIds = labelIds;
        return this;
    }
}
