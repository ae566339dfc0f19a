/*
 * Builds the click event for a result inside search results. Callers get it from create(), which
 * casts the base factory's output for EventType.SearchInSearchResultClk. They then chain setters
 * that store values unchanged and return this.
 */
package com.cyvetec.track.entity;

import com.google.gson.annotations.SerializedName;
import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;

//搜索结果页点击事件
public class SearchInSearchResultClkModel extends BaseModel {
    @SerializedName("SearchResultType")
    private String searchResultType = "无";//搜索内容类型：img——漫画分格、topic——主题、user——用户、video——番剧、channel——分区、user——专栏、short_video——视频、topic——文章

    private String Tag = "无";//“无”表示原来老的分格搜索模式

    @SerializedName("IsOutsideUrl")
    private boolean isOutsideUrl;//是否走外链webview打开

    /**
     * Starts at -1 rather than 0, so an unset order number can be told apart from position 0.
     */
    private int SearchOrderNumber = -1;//点击的在tab下的序列数目

    private String SearchItemName = "无";//内容名称：漫画分格——原来的名字、番剧————————原来的名字、用户——“关注”，“取消关注”


    public SearchInSearchResultClkModel(EventType eventType) {
        super(eventType);
    }

    public static SearchInSearchResultClkModel create() {
        return (SearchInSearchResultClkModel) create(EventType.SearchInSearchResultClk);
    }

    public SearchInSearchResultClkModel searchResultType(String searchResultType) {
        this.searchResultType = searchResultType;
        return this;
    }

    public SearchInSearchResultClkModel searchTag(String tag) {
        this.Tag = tag;
        return this;
    }

    public SearchInSearchResultClkModel searchOrderNumber(int orderNumber) {
        this.SearchOrderNumber = orderNumber;
        return this;
    }

    public SearchInSearchResultClkModel searchItemName(String itemName) {
        SearchItemName = itemName;
        return this;
    }

    /**
     * Although it is named like the field, this method sets the flag rather than reading it.
     */
    public SearchInSearchResultClkModel isOutsideUrl(boolean isOutsideUrl) {
        this.isOutsideUrl = isOutsideUrl;
        return this;
    }
}
