/*
 * Gson-filled share settings; getPlatforms returns an empty list when the map is null or lacks the
 * key.
 */
package com.cyvetec.library.share.biz

import com.google.gson.annotations.SerializedName

/**
 * 分享相关配置项
 */

class ShareConfigModel {
    @SerializedName("platforms")
    private val platformMap: Map<Int, List<Int>>? = mapOf()

    fun getPlatforms(platformType: Int): List<Int> {
        return platformMap?.get(platformType) ?: listOf()
    }
}
