/*
 * Builds the CommonElementClk tracking event for a click on a control, using chained setters that
 * each return this. It has the item-click fields plus fields for the control's shown text, its
 * name, the click business type and the current page. Text fields default to "无", positions
 * default to -99999, and the creation time is set once in the constructor. String setters skip
 * null or empty input, except extMap(String), which assigns anything; int setters accept any
 * value. There are no fixed-label shortcuts for ClkItemType here, only clkItemType(String).
 */
package com.cyvetec.comic.business.tracker.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.cyvetec.library.tracker.annotation.CollectKey;
import com.cyvetec.library.tracker.api.BaseTrackModel;

import java.util.Map;

import org.json.JSONObject;

/**
 * 通用控件点击埋点
 */
public class KKCommonElementClkEvent extends BaseTrackModel {

    /**
     * Passed to BaseTrackModel as the event name.
     */
    public static final String EVENT_NAME = "CommonElementClk";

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
     * -99999 stays in place until modulePos, subModulePos or inItemPos is called; any int replaces
     * it, 0 and negatives included.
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
    /**
     * The four element fields below are specific to this event; each defaults to "无" and has a
     * setter that ignores null or empty text.
     */
    @SerializedName("ElementShowText")
    @CollectKey(key = "ElementShowText")
    private String ElementShowText = "无";
    @SerializedName("ElementName")
    @CollectKey(key = "ElementName")
    private String ElementName = "无";
    @SerializedName("ClickBizType")
    @CollectKey(key = "ClickBizType")
    private String ClickBizType = "无";
    @SerializedName("CurPage")
    @CollectKey(key = "CurPage")
    private String CurPage = "无";

    @SerializedName("RecMap")
    @CollectKey(key = "RecMap")
    private String RecMap = "无";
    @SerializedName("ExtMap")
    @CollectKey(key = "ExtMap")
    private String ExtMap = "无";
    @SerializedName("createTime")
    private long createTime;

    public KKCommonElementClkEvent() {
        super(EVENT_NAME);
        createTime = System.currentTimeMillis();
    }

    /**
     * 点击的item类型，可自定义
     *
     * @param clkItemType
     * @return
     */
    public KKCommonElementClkEvent clkItemType(String clkItemType) {
        // TextUtils.isEmpty is true for both null and "", so either one leaves the current value
        // in place; when called twice with non-empty text, the last call wins.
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
    public KKCommonElementClkEvent contentID(String contentID) {
        // IDs are taken as strings, so the caller must convert a numeric id.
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
    public KKCommonElementClkEvent contentName(String contentName) {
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
    public KKCommonElementClkEvent relatedContentID(String relatedContentID) {
        if (!TextUtils.isEmpty(relatedContentID)) {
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
    public KKCommonElementClkEvent relatedContentName(String relatedContentName) {
        // Setting the related id does not set the related name; each needs its own non-empty call.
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
    public KKCommonElementClkEvent moduleType(String moduleType) {
        if (!TextUtils.isEmpty(moduleType)) {
            // Module and sub-module fields do not fill each other; each keeps "无" or -99999 until
            // its own setter is used.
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
    public KKCommonElementClkEvent moduleTitle(String title) {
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
    public KKCommonElementClkEvent modulePos(int p) {
        // Example: modulePos(0) stores 0 in place of -99999, because the int setters have no
        // guard.
        HL_ModulePos = p;
        return this;
    }

    public KKCommonElementClkEvent subModuleTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            HL_SubModuleTitle = title;
        }
        return this;
    }

    public KKCommonElementClkEvent subModulePos(int p) {
        HL_SubModulePos = p;
        return this;
    }

    public KKCommonElementClkEvent subModuleType(String moduleType) {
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
    public KKCommonElementClkEvent inItemPos(int p) {
        InItemPos = p;
        return this;
    }

    /**
     * 控件展示的文案
     *
     * @return
     */
    public KKCommonElementClkEvent elementShowText(String val) {
        // ElementShowText and ElementName are set independently, one for the visible text and one
        // for the control name.
        if (!TextUtils.isEmpty(val)) {
            ElementShowText = val;
        }
        return this;
    }

    /**
     * 对应点击的控件名称
     *
     * @return
     */
    public KKCommonElementClkEvent elementName(String val) {
        if (!TextUtils.isEmpty(val)) {
            ElementName = val;
        }
        return this;
    }

    /**
     * 对应点击的跳转业务
     *
     * @return
     */
    public KKCommonElementClkEvent clickBizType(String val) {
        if (!TextUtils.isEmpty(val)) {
            ClickBizType = val;
        }
        return this;
    }

    /**
     * 当前page页面
     *
     * @return
     */
    public KKCommonElementClkEvent curPage(String val) {
        if (!TextUtils.isEmpty(val)) {
            // CurPage holds only what the caller passes; nothing here detects the page.
            CurPage = val;
        }
        return this;
    }

    /**
     * 推荐信息
     *
     * @return
     */
    public KKCommonElementClkEvent recMap(String val) {
        if (!TextUtils.isEmpty(val)) {
            RecMap = val;
        }
        return this;
    }

    /**
     * 扩展信息
     *
     * @return
     */
    public KKCommonElementClkEvent extMap(Map<String, Object> val) {
        try {
            // Any exception while turning the map into JSON is printed and leaves ExtMap at its
            // previous value.
            JSONObject jsonObject = new JSONObject(val);
            if (!TextUtils.isEmpty(jsonObject.toString())) {
                // For a map {k=v} this stores {"k":"v"}; toString is computed twice, once for the
                // check and once for the stored value.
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
    public KKCommonElementClkEvent extMap(String val) {
        // There is no empty check, unlike the guard in the Map overload, so null or "" replace the
        // "无" default.
        ExtMap = val;
        return this;
    }

}
