/*
 * One card item parsed from snake_case keys, holding display text, image, label, topic id, report
 * data and a navigation action.
 */
package com.cyvetec.comic.rest.model.API

import com.google.gson.annotations.SerializedName
import com.cyvetec.comic.librarybusinesscomicbase.LabelDetail
import com.cyvetec.library.navaction.model.ParcelableNavActionModel

/**
 * Only recDataReport is a var, so its report map can be replaced after parsing, while topicId
 * falls back to 0 when the item is constructed in Kotlin without one.
 */
data class ComicRecommendPolyphyleticItem(
    @SerializedName("title")
    val title: String?,
    @SerializedName("image_url")
    val imageUrl: String?,
    @SerializedName("sub_title")
    val subTitle: String?,
    @SerializedName("label")
    val label: LabelDetail?,
    @SerializedName("topic_id")
    val topicId: Long = 0,
    @SerializedName("rec_data_report_map")
    var recDataReport: Map<String, String>? = null,
    @SerializedName("action_protocol")
    val action: ParcelableNavActionModel?,
)
