/*
 * Holds one topic's detail record, with each property bound to the JSON key named in its
 * SerializedName annotation. It nests account User objects for the main user and related authors
 * and a ContinueReadComic for the resume point, and adds a single check on the status string.
 */
package com.cyvetec.comic.rest.model.API.topicnew

import com.google.gson.annotations.SerializedName
import com.cyvetec.comic.rest.model.ContinueReadComic
import com.cyvetec.library.account.api.model.User

/**
 * All properties are var, so holders can be changed after parsing. relatedAuthors may be null and
 * may also hold null entries, so check both levels. isShelf puts the "pending" literal on the
 * left, so status "pending" gives true, while any other text or a null status gives false without
 * throwing.
 */
data class TopicInfo(
        @SerializedName("id")
        var id: Long = -1,
        @SerializedName("cover_image_url")
        var coverImageUrl: String?,
        @SerializedName("male_cover_image_url")
        var maleCoverImageUrl: String?,
        @SerializedName("cover_image_url_main_color")
        var coverMaskColor: String?,
        @SerializedName("title")
        var title: String?,
        @SerializedName("description")
        var description: String?,
        @SerializedName("is_favourite")
        var isFavourite: Boolean = false,
        @SerializedName("update_status_code")
        var updateStatusCode: Int = -1,
        @SerializedName("popularity_value")
        var popularityValue: Long = 0L,
        @SerializedName("comments_count")
        var commentsCount: Long = 0L,
        @SerializedName("fav_count")
        var favCount: Long = 0L,
        @SerializedName("is_free")
        var isFree: Boolean = false,
        @SerializedName("comics_count")
        var comicsCount: Int = 0,
        @SerializedName("status")
        var status: String?,
        @SerializedName("update_status")
        var updateStatus: String?,
        @SerializedName("update_day")
        var updateDay: String?,
        @SerializedName("created_at")
        var createdAt: Long = 0L,
        @SerializedName("updated_at")
        var updatedAt: Long = 0L,
        @SerializedName("user")
        var user: User?,
        @SerializedName("related_authors")
        var relatedAuthors: List<User?>?,
        @SerializedName("continue_read_comic")
        var continueReadComic: ContinueReadComic?,
        @SerializedName("pending_reason_desc")
        var pendingReasonDesc: String?,
        @SerializedName("topic_pending_url")
        var topicPendingUrl: String?
) {

    /**
     * 漫画详情是否为待上架状态
     */
    fun isShelf() = "pending" == status
}
