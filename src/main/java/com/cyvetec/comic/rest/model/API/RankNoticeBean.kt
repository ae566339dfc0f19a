/*
 * Rank notice that pairs a user with a reward time, which defaults to 0, and the reward gift, plus
 * a local showed flag.
 */
package com.cyvetec.comic.rest.model.API

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.cyvetec.library.account.api.model.User

data class RankNoticeBean(
    @SerializedName("user")
    val user: User?,
    @SerializedName("reward_time")
    val rewardTime: Long = 0,
    @SerializedName("reward_gift")
    val rewardGiftBean: RewardGiftBean?
) {
    @Expose(serialize = false, deserialize = false)
    var showed: Boolean = false
}
