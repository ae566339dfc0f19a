/*
 * Maps a vote-layer response: remaining votes, voter and vote totals, a Vote, favourite and
 * vote-status flags, and an error text.
 */
package com.cyvetec.comic.rest.model.API.contribution

import com.google.gson.annotations.SerializedName
import com.cyvetec.comic.business.contribution.rec.model.Vote

/**
 * vote_error lands in reason. Its "无" default is used only when the constructor is called without
 * it.
 */
data class InteractiveLayerResponse(@SerializedName("remaining_vote_cnt") var remainVoteCnt: Int,
                                    @SerializedName("vote_user_cnt") var voteUserCnt: Int,
                                    @SerializedName("vote_cnt") var voteCnt: Long,
                                    @SerializedName("vote") var vote: Vote?,
                                    @SerializedName("favourite") var favourite: Boolean,
                                    @SerializedName("vote_status") var voteStatus: Boolean,
                                    @SerializedName("vote_error") var reason: String = "无")
