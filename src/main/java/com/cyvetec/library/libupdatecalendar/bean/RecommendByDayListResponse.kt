/*
 * Gson-mapped response for a day's recommendation list, carrying comics, cards, a count and time
 * markers. isEmpty reports when there is nothing to show.
 */
package com.cyvetec.library.libupdatecalendar.bean

import com.google.gson.annotations.SerializedName
import com.cyvetec.comic.rest.model.Comic
import com.cyvetec.library.businessbase.util.isNullOrEmpty
import com.cyvetec.library.net.model.BaseModel

data class RecommendByDayListResponse(
    @SerializedName(value = "total_count")
    var totalCount: Long,
    @SerializedName(value = "comics")
    var comicList: List<Comic>?,
    @SerializedName(value = "special_cards")
    var specialCards: List<Any>?,
    @SerializedName(value = "banner_cards")
    var bannerCards: List<Any>?,
    @SerializedName(value = "timestamp")
    var timeStamp: Long,
    @SerializedName(value = "since")
    var since: Long,
) :BaseModel(){
    var selectContent: String = "无"
    /**
     * Banner cards are not checked, so a response with only banner cards still counts as empty.
     */
    fun isEmpty(): Boolean {
        return comicList.isNullOrEmpty() && specialCards.isNullOrEmpty()
    }
}
