/*
 * Describes one video item parsed from JSON, made of an id, a title, a description and a vertical
 * image URL, plus nested subtitle label, continue-play, post and action objects.
 */
package com.cyvetec.comic.rest.model.API

import com.google.gson.annotations.SerializedName
import com.cyvetec.comic.business.find.recmd2.model.ActionViewModel
import com.cyvetec.comic.librarybusinesscomicbase.ContinuePlay
import com.cyvetec.comic.librarybusinesscomicbase.Post

/**
 * Every property is a val, and all except id are nullable, so code that reads this must handle any
 * string or nested object being absent.
 */
data class VideoDataResponse(
    @SerializedName("id") val id: Long = 0,
    @SerializedName("title") val title: String?,
    @SerializedName("subtitle_label") val subtitleLabel: SubtitleLabel?,
    @SerializedName("description") val description: String?,
    @SerializedName("continue_play") val continuePlay: ContinuePlay?,
    @SerializedName("vertical_image_url") val verticalImageUrl: String?,
    @SerializedName("post") val post: Post?,
    @SerializedName("action_type") val actionType: ActionViewModel?
)
