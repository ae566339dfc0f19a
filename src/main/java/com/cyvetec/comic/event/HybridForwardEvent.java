package com.cyvetec.comic.event;

/**
 * A web page asks the open main page to switch to one of its tabs.
 */
public class HybridForwardEvent {
    /**
     * Name of the tab to switch to, as the web page gives it.
     */
    public final String page;

    public HybridForwardEvent(String page) {
        this.page = page;
    }
}
