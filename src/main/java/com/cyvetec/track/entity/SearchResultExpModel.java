package com.cyvetec.track.entity;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;

/**
 * 搜索结果曝光
 */
public class SearchResultExpModel extends BaseModel {

    public String SearchKeyWord = "无";
    public String SearchResultType = "无";

    public SearchResultExpModel(EventType eventType) {
        super(eventType);
    }

    public static SearchResultExpModel create() {
        // The cast assumes create gives this class for EventType.SearchResultEXP.
        return (SearchResultExpModel) create(EventType.SearchResultEXP);
    }

    /**
     * Returns this for chaining; null replaces the 无 default.
     */
    public SearchResultExpModel searchKeyWorld(String keyword) {
        SearchKeyWord = keyword;
        return this;
    }

    public SearchResultExpModel searchResultType(String resultType) {
        SearchResultType = resultType;
        return this;
    }
}
