package com.cyvetec.comic.rest.model.API

import com.google.gson.annotations.SerializedName

/**
 * 礼物详情
 */
data class RewardGiftBean(

    // 礼物id
    @SerializedName("id")
    val id: String?,

    // 标题
    @SerializedName("title")
    val title: String?,

    // 副标题
    @SerializedName("sub_title")
    val subtitle: String?,

    // 礼物图片
    @SerializedName("image")
    val image: ImageBean?

) {


}
