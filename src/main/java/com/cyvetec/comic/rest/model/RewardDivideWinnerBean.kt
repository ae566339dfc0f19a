/*
 * Describes one lottery winner with the user, the draw time text and a count.
 */
package com.cyvetec.comic.rest.model

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.account.api.model.User

data class RewardDivideWinnerBean(
    @SerializedName("user")
    val user: User?,

    @SerializedName("lottery_time")
    val lotteryTime : String = "无",

    @SerializedName("count")
    val count : Int = 0
){
    /**
     * Declared outside the constructor, so it is left out of equals, hashCode, toString and copy,
     * and starts false.
     */
    var showing = false
}
