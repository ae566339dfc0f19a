/*
 * Click event for a search suggestion. It is created through create() and filled through chained
 * setters, mostly named like the private fields they set, each returning this.
 */
package com.cyvetec.track.entity;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;

//搜索建议点击
public class SearchSugClkModel extends BaseModel {
    private String SearchKeyword = "无";//用户搜索词汇

    private String TriggerPage = "无";//进入搜索前的页面

    private String SugTitle = "无";//搜索建议的标题

    /**
     * Starts at 0, which is none of the types listed in its comment, so an unset type stands out.
     */
    private int SugType = 0;//搜索建议类型：1（主题）、5（作者）、7（标签）

    private int SugOrderNumber = 0;//顺位

    private String Tag = "无";

    public SearchSugClkModel(EventType eventType) {
        super(eventType);
    }

    public static SearchSugClkModel create() {
        return (SearchSugClkModel) create(EventType.SearchSugClk);
    }

    public SearchSugClkModel SearchKeyword(String searchKeyword) {
        SearchKeyword = searchKeyword;
        return this;
    }

    /**
     * SearchTrackTag sets Tag; it is the only setter here whose name differs from its field.
     */
    public SearchSugClkModel SearchTrackTag(String tag) {
        Tag = tag;
        return this;
    }

    public SearchSugClkModel TriggerPage(String triggerPage) {
        TriggerPage = triggerPage;
        return this;
    }

    public SearchSugClkModel SugTitle(String sugTitle) {
        SugTitle = sugTitle;
        return this;
    }

    public SearchSugClkModel SugType(int sugType) {
        SugType = sugType;
        return this;
    }

    public SearchSugClkModel SugOrderNumber(int orderNumber) {
        SugOrderNumber = orderNumber;
        return this;
    }
}
