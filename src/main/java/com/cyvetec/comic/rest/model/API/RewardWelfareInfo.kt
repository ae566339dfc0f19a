/*
 * Holds a reward welfare title and its top reward user, both nullable.
 */
package com.cyvetec.comic.rest.model.API

import com.google.gson.annotations.SerializedName

data class RewardWelfareInfo(@SerializedName("title") val title: String?,
                             @SerializedName("user") val user: TopRewardUser?)
