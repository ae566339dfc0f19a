/*
 * Gson-backed map from scene to platform ids; an unlisted scene gives an empty list.
 */
package com.cyvetec.share

import com.google.gson.annotations.SerializedName

class ShareConfigModel {
    @SerializedName("platforms")
    private var platforms: Map<Int, List<Int>> = emptyMap()

    fun getSharePlatforms(scene: Int): List<Int> = platforms?.get(scene) ?: emptyList()
}
