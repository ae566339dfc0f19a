/*
 * Event exposing a tab id, widened from int to long by its getter.
 */
package com.cyvetec.comic.event;

import com.cyvetec.library.businessbase.event.BaseEvent;

public class Find2TabBarEvent extends BaseEvent {
    private int tabId;

    public long getTabId() {
        return tabId;
    }

}
