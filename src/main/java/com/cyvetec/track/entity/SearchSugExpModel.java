/*
 * Carries the search keyword and trigger page of a search-suggestion exposure event. Both start as
 * "无" until the chained setters replace them, and create() obtains the instance for
 * EventType.SearchSugExp.
 */
package com.cyvetec.track.entity;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;

/**
 * 搜索sug词曝光事件Model
 *
 */
public class SearchSugExpModel extends BaseModel {

    /**
     * 搜索关键词
     */
    private String SearchKeyword = "无";
    /**
     * 触发页
     */
    private String TriggerPage = "无";

    public SearchSugExpModel(EventType type) {
        super(type);
    }

    public static SearchSugExpModel create() {
        // The cast assumes BaseModel.create returns this subclass for the type; if it returns
        // another class, a ClassCastException is thrown here.
        return (SearchSugExpModel) create(EventType.SearchSugExp);
    }

    public SearchSugExpModel SearchKeyword(String searchKeyword) {
        this.SearchKeyword = searchKeyword;
        return this;
    }

    public SearchSugExpModel TriggerPage(String triggerPage) {
        this.TriggerPage = triggerPage;
        return this;
    }
}
