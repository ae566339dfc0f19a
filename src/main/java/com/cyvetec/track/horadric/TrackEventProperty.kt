package com.cyvetec.track.horadric

import com.google.gson.annotations.SerializedName

/**
 * 事件配置文件中的一个属性：上报 key、值类型、默认值，以及去哪里找值
 */
class TrackEventProperty {

    @SerializedName("key")
    var key: String? = null

    @SerializedName("type")
    var type: String? = "Object"

    @SerializedName("defaultValue")
    var defaultValue: String? = null

    /** 是否向上级页面寻找 */
    @SerializedName("findFromParent")
    var findFromParent: Boolean = false

    /** 向上寻找的页面层级 */
    @SerializedName("findPageLevel")
    var findPageLevel: Int = -1

    /** 查找用的 key，为空时用 key */
    @SerializedName("ref")
    var searchKey: String? = null

    @SerializedName("sampling")
    var sampling: Int = 0
}
