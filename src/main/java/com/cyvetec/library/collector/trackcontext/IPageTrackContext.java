package com.cyvetec.library.collector.trackcontext;

import com.cyvetec.library.tracker.route.Level;

/**
 * Implemented by pages that own a PageTrackContext so helpers can reach it from an Activity or
 * Context.
 */
public interface IPageTrackContext<T> {

    /**
     * get page context
     */
    PageTrackContext<T> getPageContext();

    /**
     * is main page
     */
    boolean isMainPage();

    /**
     * get page tracking name
     */
    String getPageName();

    /**
     * get page level
     */
    Level getPageLevel();

    /**
     * add data to context
     */
    void addData2TrackContext(String key, Object value);

    /**
     * add data to page last context
     */
    void addData2LastTrackContext(String key, Object value);
}
