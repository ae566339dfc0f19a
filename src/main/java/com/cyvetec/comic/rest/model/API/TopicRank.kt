/*
 * Gson-mapped topic rank: title, ranking label and rank notice list, each null when absent from
 * the JSON.
 */
package com.cyvetec.comic.rest.model.API

import com.google.gson.annotations.SerializedName

data class TopicRank (

    @SerializedName("title")
    val title :String?,

    //"排名的头衔"
    @SerializedName("ranking")
    var ranking : String?,

    //"数组。 排名行为列表"
    @SerializedName("rank_notice")
    val rankNoticeList : List<RankNoticeBean>?
)
