package com.cyvetec.ad.controller.base

import com.google.gson.annotations.SerializedName

/**
 * 属性作用: 广告feed流控制配置子项
 */
class AdFeedConfigList(
    /***
     * 广告位参数 列表
     */
    @SerializedName(value = "pos_parameters")
    val posParameters: List<AdFeedConfigParam>? = null,

) {

}
