/*
 * Holds one topic's details as Gson maps them from snake_case JSON keys onto Kotlin properties,
 * nesting User both for the owner and for each related author. Every property has a default, so
 * Kotlin emits a no-argument constructor that Gson calls before setting fields by reflection, and
 * keys missing from the JSON keep those defaults, such as zero counts and empty strings.
 */
package com.cyvetec.library.libtopicdetail.bean

import com.google.gson.annotations.SerializedName

/**
 * Only continueReadComic is both var and nullable, so callers can replace or clear it after
 * parsing while every other property stays fixed.
 */
data class TopicInfo(
    @SerializedName("comics_count")
    val comicsCount: Long = 0,
    @SerializedName("comments_count")
    val commentsCount: Long = 0,
    @SerializedName("continue_read_comic")
    var continueReadComic: ContinueReadComic? = ContinueReadComic(),
    @SerializedName("cover_image_url")
    val coverImageUrl: String = "",
    @SerializedName("cover_image_url_main_color")
    val coverImageUrlMainColor: String = "",
    @SerializedName("created_at")
    val createdAt: Long = 0,
    @SerializedName("description")
    val description: String = "",
    @SerializedName("fav_count")
    val favCount: Long = 0,
    @SerializedName("id")
    val id: Int = 0,
    @SerializedName("is_favourite")
    val isFavourite: Boolean = false,
    @SerializedName("is_free")
    val isFree: Boolean = false,
    @SerializedName("male_cover_image_url")
    val maleCoverImageUrl: String = "",
    @SerializedName("pending_reason_desc")
    val pendingReasonDesc: String = "",
    @SerializedName("popularity_value")
    val popularityValue: Long = 0,
    @SerializedName("related_authors")
    val relatedAuthors: List<User> = emptyList(),
    @SerializedName("status")
    val status: String = "",
    @SerializedName("title")
    val title: String = "",
    @SerializedName("topic_pending_url")
    val topicPendingUrl: String = "",
    @SerializedName("update_day")
    val updateDay: String = "",
    @SerializedName("update_status")
    val updateStatus: String = "",
    @SerializedName("update_status_code")
    val updateStatusCode: Int = 0,
    @SerializedName("updated_at")
    val updatedAt: Long = 0,
    @SerializedName("user")
    val user: User = User()
)
