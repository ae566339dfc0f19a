package com.cyvetec.comic.rest.model.API

import com.google.gson.annotations.SerializedName

/**
 * 打赏荣誉相关说明
 */
data class RewardHonourDesc(
    // 标题
    @SerializedName("title")
    val title: String = "",
    // 副标题
    @SerializedName("sub_title")
    val subTitle: String = "",
    // 图片
    @SerializedName("image")
    val image: ImageBean?
) {

}
