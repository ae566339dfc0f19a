/*
 * A reward user's id and nickname, both nullable when absent from JSON.
 */
package com.cyvetec.comic.rest.model

import com.google.gson.annotations.SerializedName

data class RewardUser(
        @SerializedName("id")
        val id: Long?,
        @SerializedName("nickname")
        val nickname: String?
)
