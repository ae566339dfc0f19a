/*
 * Models a topic's catalogue response as the comics, seasons, coupon, pay info, topic info and an
 * integer sort value, each read by Gson from its JSON key.
 */
package com.cyvetec.library.libtopicdetail.bean

import com.google.gson.annotations.SerializedName
import com.cyvetec.comic.rest.model.API.topicnew.Comic

/**
 * Empty lists and default nested objects cover keys absent from the JSON.
 */
data class TopicCatalogueList(
    @SerializedName("comics")
    val comics: List<Comic> = emptyList(),
    @SerializedName("coupon")
    val coupon: Coupon = Coupon(),
    @SerializedName("pay_info")
    val payInfo: PayInfo = PayInfo(),
    @SerializedName("season")
    val season: List<Season> = emptyList(),
    @SerializedName("sort")
    val sort: Int = 0,
    @SerializedName("topic_info")
    val topicInfo: TopicInfo = TopicInfo()
)
