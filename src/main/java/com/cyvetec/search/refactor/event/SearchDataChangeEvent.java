/*
 * Pairs a change type with an optional payload for search data updates; the one-argument
 * constructor leaves the payload null.
 */
package com.cyvetec.search.refactor.event;

import com.cyvetec.library.arch.event.IChangeEvent;

public class SearchDataChangeEvent {
    /**
     * Constants implement IChangeEvent, so they can be passed wherever that interface is expected.
     */
    public enum SearchDataType implements IChangeEvent {
        CLEAR_HISTORY,
        SEARCH_KEYWORD;
    }

    private SearchDataType dataType;
    private Object data;

    public SearchDataChangeEvent(SearchDataType dataType) {
        this.dataType = dataType;
    }

    public SearchDataChangeEvent(SearchDataType dataType, Object data) {
        this.dataType = dataType;
        this.data = data;
    }

    public SearchDataType getDataType() {
        return dataType;
    }
}
