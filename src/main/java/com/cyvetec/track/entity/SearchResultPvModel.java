/*
 * Page-view event for a search result page. Four fields are public and can be set either directly
 * or through chained setters. SearchResultTitle is private and can only be set through
 * searchResultTitle(). Every setter stores its argument unchanged and returns this.
 */
package com.cyvetec.track.entity;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;

// 搜索结果页Pv -------------------------------------
public class SearchResultPvModel extends BaseModel {
    // SearchKeyword 字符串 用户搜索词汇
    public String SearchKeyword = "无";
    // 字符串 进入搜索前的页面
    public String TriggerPage = "无";
    // ResultExist boolean [true | false] 搜索后是否有结果(默认为false，表示有搜索结果，true为无结果)
    public boolean ResultExist = false;
    // SearchResultType 字符串 搜索内容类型：推荐、基础搜索、talk
    public String SearchResultType = "无";

    // 字符串 搜索内容名称：便于快速辨识用户所在结果页
    private String SearchResultTitle = "无";

    public SearchResultPvModel(EventType eventType) {
        super(eventType);
    }

    /**
     * Casts the base factory's result for EventType.SearchResultPv; any other returned type would
     * throw ClassCastException.
     */
    public static SearchResultPvModel create() {
        return (SearchResultPvModel) create(EventType.SearchResultPv);
    }

    public SearchResultPvModel searchKeyword(String searchKeyword) {
        SearchKeyword = searchKeyword;
        return this;
    }


    public SearchResultPvModel triggerPage(String triggerPage) {
        TriggerPage = triggerPage;
        return this;
    }

    /**
     * The field starts at false, so a caller that never calls this setter reports false.
     */
    public SearchResultPvModel resultExist(boolean resultExist) {
        ResultExist = resultExist;
        return this;
    }


    public SearchResultPvModel searchResultType(String resultType) {
        SearchResultType = resultType;
        return this;
    }


    public SearchResultPvModel searchResultTitle(String title) {
        SearchResultTitle = title;
        return this;
    }
}
