/*
 * Holds the game-center switch and URL mapped by Gson; the switch is read only through
 * getShowGameCenter.
 */
package com.cyvetec.main.home.bean

import com.google.gson.annotations.SerializedName

class GameCenterBean(
    @SerializedName("showGameCenter")
    private val showGameCenter: Int = 0,
    @SerializedName("gameCenterUrl")
    val gameCenterUrl: String? = ""
) {
    fun getShowGameCenter(): Int = showGameCenter
}
