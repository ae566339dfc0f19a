package com.cyvetec.track.horadric

import com.google.gson.annotations.SerializedName

/**
 * 自定义特殊额外埋点属性
 */
class HoradricExtraSpecialProperty {

    /**
     * 特殊埋点属性
     */
    @SerializedName("properties")
    var properties: MutableList<TrackEventProperty>? = null

    /**
     * 生效条件
     */
    @SerializedName("condition")
    var condition: Map<*, *>? = null

    /**
     * 业务额外属性
     */
    @SerializedName("bizProperties")
    var bizProperties: MutableList<TrackEventProperty>? = null
}
