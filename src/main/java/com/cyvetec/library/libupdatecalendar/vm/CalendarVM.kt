/*
 * Requests recommended comics for the selected calendarType through CalendarApiClient and
 * publishes the list, or null on failure, through a single-delivery live event. The since cursor
 * returned by the server is stored, and it is sent back on the next request only when loadData is
 * called with refresh true.
 */
package com.cyvetec.library.libupdatecalendar.vm

import com.cyvetec.comic.rest.model.Comic
import com.cyvetec.library.libupdatecalendar.base.SingleLiveEvent
import com.cyvetec.library.libupdatecalendar.base.viewmodel.BaseViewModel
import com.cyvetec.library.libupdatecalendar.bean.RecommendByDayListResponse
import com.cyvetec.library.libupdatecalendar.net.CalendarApiClient
import com.cyvetec.library.net.callback.UiCallBack
import com.cyvetec.library.net.exception.NetException

class CalendarVM : BaseViewModel() {
    val comicListEvent = SingleLiveEvent<List<Comic>?>()
    var since: Long = 0

    var calendarType: Int = 0

    /**
     * 加载更新日历数据
     */
    fun loadData(refresh: Boolean = false) {
        // Any other call starts over from 0; the third request argument is always 0.
        since = if (refresh) since else 0L
        CalendarApiClient.loadRecommendComicsByDay(
            calendarType,
            since,
            0,
            object : UiCallBack<RecommendByDayListResponse> {
                override fun onSuccessful(response: RecommendByDayListResponse) {
                    since = response.since
                    comicListEvent.value = response.comicList
                }

                override fun onFailure(e: NetException) {
                    comicListEvent.value = null
                }
            })
    }
}
