/*
 * Gson reads a reward claim result into a task status, 0 when absent, and a prize list.
 */
package com.cyvetec.comic.rest.model.API.award

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.net.model.BaseModel

class GetRewardResponse : BaseModel() {
    @SerializedName("task_status")
    var taskStatus = 0

    /**
     * Stays null when the response has no prizes key.
     */
    @SerializedName("prizes")
    var rewardList: List<RewardResponse.WelFareInfo>? = null
}
