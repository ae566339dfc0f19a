/*
 * Declares the GET request for one day's comic list. The day fills the URL path, since and gender
 * go as query parameters, and the call returns a RealCall of the parsed response.
 */
package com.cyvetec.library.libupdatecalendar.net

import com.cyvetec.library.libupdatecalendar.bean.RecommendByDayListResponse
import com.cyvetec.library.net.call.RealCall

import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface CalendarInterface {

    @GET("v2/comic/daily/comic_list/{day}")
    fun getRecommendComicsByDay(
        @Path("day") day: Int,
        @Query("since") since: Long?,
        @Query("gender") gender: Int?): RealCall<RecommendByDayListResponse>

}
