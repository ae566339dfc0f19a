/*
 * Holds one post inside a social label block, with its recommendation title and like count, both
 * nullable.
 */
package com.cyvetec.comic.rest.model.API

import com.google.gson.annotations.SerializedName

data class SocialLabelResponsePost(@SerializedName("rec_title") val recTitle: String?,
                                   @SerializedName("like_counts") val likeCounts: Long?)
