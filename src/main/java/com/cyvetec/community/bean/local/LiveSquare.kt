/*
 * Represents one live-streaming section that the server returns for the live square list, with
 * value equality over all five constructor properties.
 */
package com.cyvetec.community.bean.local

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.net.model.BaseModel

/**
 * 用于直播广场列表的直播板块，服务端返回
 */
data class LiveSquare(
    @SerializedName(value = "id")
    var id: Long = 0,
    @SerializedName(value = "name")
    var name: String? = null,
    @SerializedName(value = "coverUrl")
    var coverUrl: String? = null,
    @SerializedName(value = "livingCount")
    var livingCount: Int = 0,       //直播个数
    @SerializedName(value = "liveTargetUrl")
    var liveTargetUrl: String? = null
) : BaseModel() {
    /**
     * Two squares are equal only when id, name, cover URL, living count and target URL all match;
     * comparing an object with itself returns true at once.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is LiveSquare) return false

        if (id != other.id) return false
        if (name != other.name) return false
        if (coverUrl != other.coverUrl) return false
        if (livingCount != other.livingCount) return false
        if (liveTargetUrl != other.liveTargetUrl) return false

        return true
    }

    /**
     * Combines the same five properties that equals compares, so equal squares always get the same
     * hash; a null string counts as 0.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (coverUrl?.hashCode() ?: 0)
        result = 31 * result + livingCount
        result = 31 * result + (liveTargetUrl?.hashCode() ?: 0)
        return result
    }
}
