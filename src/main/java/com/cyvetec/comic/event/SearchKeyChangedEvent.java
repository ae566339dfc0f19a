/*
 * Event announcing a changed search keyword with a type and a from-user flag, built fluently.
 */
package com.cyvetec.comic.event;

import com.cyvetec.library.businessbase.event.BaseEvent;

public class SearchKeyChangedEvent extends BaseEvent {

    private String keyword;
    private int type;
    /**
     * isFromUser returns false unless setFromUser(true) has been called.
     */
    private boolean fromUser = false;

    /**
     * The constructor is private, so instances can only come from create.
     */
    private SearchKeyChangedEvent() {

    }

    public static SearchKeyChangedEvent create() {
        return new SearchKeyChangedEvent();
    }

    public SearchKeyChangedEvent setKeyword(String keyword) {
        this.keyword = keyword;
        return this;
    }

    public SearchKeyChangedEvent setType(int type) {
        this.type = type;
        return this;
    }

    public SearchKeyChangedEvent setFromUser(boolean fromUser) {
        this.fromUser = fromUser;
        return this;
    }

    public String getKeyword() {
        return keyword;
    }

    public int getType() {
        return type;
    }

    public boolean isFromUser(){
        return fromUser;
    }
}
