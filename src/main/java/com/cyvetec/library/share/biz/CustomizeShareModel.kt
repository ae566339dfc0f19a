/*
 * One Gson-mapped entry of the customized share list. sharePlatform is matched against typeMapping
 * to choose the entry for a platform, and isCustomizeShareValid decides from these fields whether
 * the entry can be used.
 */
package com.cyvetec.library.share.biz

import com.google.gson.annotations.SerializedName

data class CustomizeShareModel(
        @SerializedName("share_platform") val sharePlatform: Int?,
        @SerializedName("title") val title: String?,
        @SerializedName("description") val description: String?,
        @SerializedName("picture") val picture: String?,
        @SerializedName("url") val url: String?,
        // abTestSign
        @SerializedName("experiment_identity") val shareCopywritingTestSign: String?,
        @SerializedName("action_type") val shareWay: Int,
        @SerializedName("action_url") val path: String?,
        @SerializedName("experiment_lists") val experimentList: List<String>?,
        @SerializedName("left_content") val leftContent: String?,
        @SerializedName("right_content") val rightContent: String?,
        @SerializedName("style_type") val styleType: Int
)
