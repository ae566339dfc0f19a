/*
 * Page-view event for search results with only a keyword and a result type. Both are private and
 * are filled through chained setters after create().
 */
package com.cyvetec.track.entity;

import com.google.gson.annotations.SerializedName;
import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;

//其实和分格搜索结果页Pv是一样的
public class SearchInSearchResultPvModel extends BaseModel {
    @SerializedName("SearchKeyword")
    private String searchKeyword = "无";//原有字段
    @SerializedName("SearchResultType")
    private String searchResultType = "无";//搜索内容类型：img——漫画分格、topic——主题、user——用户、video——番剧


    public SearchInSearchResultPvModel(EventType eventType) {
        super(eventType);
    }

    public static SearchInSearchResultPvModel create() {
        return (SearchInSearchResultPvModel) create(EventType.SearchInSearchResultPv);
    }

    public SearchInSearchResultPvModel searchKeyword(String searchKeyword) {
        this.searchKeyword = searchKeyword;
        return this;
    }

    public SearchInSearchResultPvModel searchResultType(String searchResultType) {
        this.searchResultType = searchResultType;
        return this;
    }
}
