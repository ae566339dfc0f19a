/*
 * Gson model of one share entry: platform, texts, picture, links, action type, experiment data and
 * style type, with only title, description and url public.
 */
package com.cyvetec.library.libtopicdetail.bean

import com.google.gson.annotations.SerializedName

/**
 * No parameter has a default, so there is no no-argument constructor, and a missing action_type or
 * style_type reads as 0.
 */
data class CustomizeShareModel(
    @SerializedName("share_platform") private val sharePlatform: Int?,
    @SerializedName("title") val title: String?,
    @SerializedName("description") val description: String?,
    @SerializedName("picture") private val picture: String?,
    @SerializedName("url") val url: String?,
    @SerializedName("experiment_identity") private val shareCopywritingTestSign: String?,
    @SerializedName("action_type") private val shareWay: Int,
    @SerializedName("action_url") private val path: String?,
    @SerializedName("experiment_lists") private val experimentList: List<String>?,
    @SerializedName("left_content") private val leftContent: String?,
    @SerializedName("right_content") private val rightContent: String?,
    @SerializedName("style_type") private val styleType: Int
)
