/*
 * Gson model for one recommended video card, with its title, cover image, label, reasons, click
 * actions, read time and favourite state. Property initializers act as defaults when a key is
 * missing from the JSON.
 */
package com.cyvetec.comic.librarybusinesscomicbase

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.cyvetec.comic.business.find.recmd2.model.ActionViewModel
import com.cyvetec.comic.rest.model.recommend.RecommendReason
import com.cyvetec.library.net.model.BaseModel

/**
 * 视频猜你喜欢数据
 */
class ComicVideoRecommend : BaseModel() {
    /**
     * Stays -1 when the response has no "id" key.
     */
    @SerializedName("id")
    var id: Long = -1
    @SerializedName("title")
    var title: String? = ""
    @SerializedName("subtitle")
    var subtitle: String? = null
    @SerializedName("label_detail")
    var labelDetail: LabelDetail? = null
    @SerializedName("vertical_image_url")
    var verticalImageUrl: String? = ""
    @SerializedName("recommend_reason_list")
    var recommendReasonList: List<RecommendReason>? = null
    @SerializedName("cover_action")
    var coverAction: ActionViewModel? = null //覆盖区ACTION
    @SerializedName("action_type")
    var actionType: ActionViewModel? = null //卡片点击跳转
    @SerializedName("description")
    var description: String? = null
    @SerializedName("categories")
    var categories: MutableList<String>? = null

    /**
     * showReadTime控制展示，readTime是阅读时间(s)
     */
    @SerializedName("read_time")
    var readTime: Long = 0
    /**
     * Gson honors this only when built with excludeFieldsWithoutExposeAnnotation. It has no
     * SerializedName, so otherwise it maps to a key named showReadTime.
     */
    @Expose(serialize = false)
    var showReadTime = false

    @SerializedName("post_count")
    var postCount: Int = 0

    @SerializedName("favourite")
    var favourite: Boolean = false // 是否已收藏

    /**
     * Declared val, yet Gson fills it by reflection while parsing. Kotlin code cannot reassign it
     * afterwards.
     */
    @SerializedName("continue_play")
    val continuePlay: ContinuePlay? = null // 续播数据

    /**
     * Set by Gson the same way as continuePlay, and otherwise left null.
     */
    @SerializedName("post")
    val post: Post? = null
}
