/*
 * Holds one topic as parsed from JSON by Gson, with each property bound to a snake_case key
 * through @SerializedName. It carries the topic's text, several image URLs, counts, status
 * strings, timestamps, favourite flags, unread comic ids and an optional update reminder.
 */
package com.cyvetec.comic.rest.model.API.topic

import com.google.gson.annotations.SerializedName

data class TopicInfo(
    @SerializedName("id")var id: Long = 0,
    @SerializedName("title")var title: String?,
    @SerializedName("description")var description: String?,
    @SerializedName("discover_image_url")var discoverImageUrl: String?,
    @SerializedName("cover_image_url")var coverImageUrl: String?,
    @SerializedName("vertical_image_url")var verticalImageUrl: String?,
    @SerializedName("male_cover_image_url")var maleCoverImageUrl: String?,
    @SerializedName("male_vertical_image_url")var maleVerticalImageUrl: String?,
    @SerializedName("comics_count")var comicsCount: Int = 0,
    @SerializedName("status")var status: String?,
    @SerializedName("update_status")var updateStatus: String?,
    @SerializedName("created_at")var createdAt: Long = 0,
    @SerializedName("updated_at")var updatedAt: Long = 0,
    @SerializedName("is_favourite")var isFavourite: Boolean = false,
    @SerializedName("unread_comic_ids") var unreadComicIds: MutableList<Long> = mutableListOf(),
    @SerializedName("show_new")var showNew: Boolean = false,
    @SerializedName("unread_update_reminder")var unreadUpdateReminder: UnreadUpdateReminder?
)
