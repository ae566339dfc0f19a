/*
 * Fetches one day's recommended comic list and queues the request so its result goes to the
 * caller's callback.
 */
package com.cyvetec.library.libupdatecalendar.net

import com.cyvetec.library.libupdatecalendar.bean.RecommendByDayListResponse
import com.cyvetec.library.net.callback.UiCallBack
import com.cyvetec.library.net.util.NullUiContext

object CalendarApiClient {
    /**
     * Built once, on first use of this object, so the base URL that RestClient reads at that
     * moment stays fixed for later calls.
     */
    private val calendarService = RestClient.createService(CalendarInterface::class.java)

    fun loadRecommendComicsByDay(day: Int, since: Long, gender: Int, callback: UiCallBack<RecommendByDayListResponse>) {
        calendarService
            .getRecommendComicsByDay(day, since, gender)
            .enqueueWith(callback, NullUiContext)
    }
}
