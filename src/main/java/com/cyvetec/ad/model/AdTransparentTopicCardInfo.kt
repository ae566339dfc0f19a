/*
 * Gson-mapped description of a topic card: cover, title, recommendation line, description, labels,
 * button text and the action to run.
 */
package com.cyvetec.ad.model

import com.google.gson.annotations.SerializedName
import com.cyvetec.comic.librarybusinesscomicbase.LabelDetail

data class AdTransparentTopicCardInfo(
    @SerializedName("topic_id")
    val topicId: Long = 0L,
    /** 专题标题  */
    @SerializedName("topic_title")
    val topicTitle: String? = null,
    /** 专题封面图  */
    @SerializedName("cover_image_url")
    val coverImageUrl: String? = null,
    /** 推荐语  */
    @SerializedName("one_sentence")
    val recommendTitle: String? = null,
    /** 专题描述  */
    @SerializedName("description")
    val topicDescription: String? = null,
    /** 标签详情  */
    @SerializedName("label_detail")
    val labelDetail: LabelDetail? = null,
    /** 按钮文字  */
    @SerializedName("button_text")
    val buttonText: String? = null,
    /** 卡片动作  */
    @SerializedName("action")
    val commonNavActionModel: AdNavActionModel? = null
)
