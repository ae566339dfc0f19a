package com.cyvetec.library.collector.trackcontext

import com.cyvetec.library.tracker.route.Level

/**
 * Implemented by pages that own a PageTrackContext so helpers can reach it from an Activity or
 * Context.
 */
interface IPageTrackContext<T : Any> {

    /**
     * get page context
     */
    val pageContext: PageTrackContext<T>?

    /**
     * is main page
     */
    val isMainPage: Boolean

    /**
     * get page tracking name
     */
    val pageName: String?

    /**
     * get page level
     */
    val pageLevel: Level?

    /**
     * add data to context
     */
    fun addData2TrackContext(key: String, value: Any?)

    /**
     * add data to page last context
     */
    fun addData2LastTrackContext(key: String, value: Any?)
}
