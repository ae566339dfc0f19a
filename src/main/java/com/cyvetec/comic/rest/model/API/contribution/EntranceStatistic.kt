/*
 * Holds the ranking and vote counts that ContributionEntranceResponse reads from "statistic". Each
 * field defaults to zero.
 */
package com.cyvetec.comic.rest.model.API.contribution

import com.google.gson.annotations.SerializedName

data class EntranceStatistic(@SerializedName("ranking")var ranking: Long = 0L,
                             @SerializedName("vote_user_cnt")var voteUserCount: Int = 0,
                             @SerializedName("vote_cnt")var voteCount: Long = 0L)
