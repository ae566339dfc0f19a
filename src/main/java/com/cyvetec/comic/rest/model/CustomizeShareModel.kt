/*
 * Describes one share entry from the server: platform, texts, picture, links and experiment
 * markers. Every field is nullable except shareWay and styleType, which are Ints defaulting to 0.
 */
package com.cyvetec.comic.rest.model

import com.google.gson.annotations.SerializedName

/**
 * Several properties differ from their JSON keys, such as action_type to shareWay and action_url
 * to path. Kotlin code uses these property names.
 */
data class CustomizeShareModel(
    @SerializedName("share_platform") var sharePlatform: Int?,
    @SerializedName("title") var title: String?,
    @SerializedName("description") var description: String?,
    @SerializedName("picture") var picture: String?,
    @SerializedName("url") var url: String?,
    @SerializedName("experiment_identity") var shareCopywritingTestSign: String?,
    @SerializedName("action_type") var shareWay: Int = 0,
    @SerializedName("action_url") var path: String?,
    @SerializedName("experiment_lists") var experimentList: List<String>?,
    @SerializedName("left_content") var leftContent: String?,
    @SerializedName("right_content") var rightContent: String?,
    @SerializedName("style_type") var styleType: Int = 0
)
