/*
 * Event carrying an optional keyword for a search history refresh; create starts with a null
 * keyword.
 */
package com.cyvetec.search.refactor.event;

import com.cyvetec.library.businessbase.event.BaseEvent;

public class SearchHistoryRefreshEvent extends BaseEvent {
    private String keyword;

    public static SearchHistoryRefreshEvent create() {
        return new SearchHistoryRefreshEvent();
    }

    public String getKeyword() {
        return keyword;
    }

    /**
     * Returns this so the call can be chained after create.
     */
    public SearchHistoryRefreshEvent setKeyword(String keyword) {
        this.keyword = keyword;
        return this;
    }
}
