/*
 * Gson holder for continue-play data. All four properties are private, so other code cannot read
 * them by name.
 */
package com.cyvetec.comic.librarybusinesscomicbase

import com.google.gson.annotations.SerializedName

data class ContinuePlay(
        @SerializedName("title") private val title: String = "",
        @SerializedName("icon") private val icon: String = "",
        @SerializedName("cur_play") private val curPlay: Int = 0,
        @SerializedName("play_times") private val playTimes: String = ""
)
