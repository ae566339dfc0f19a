/*
 * Maps a user's wallet from JSON through Gson, with every field nullable.
 */
package com.cyvetec.pay.game.data

import com.google.gson.annotations.SerializedName

/**
 * CommonH5PayResponse compares noIosBalance against an order's pay price.
 */
data class CommonWalletInfo(
    @SerializedName("user_id")
    val userId: Long? = null,
    @SerializedName("ios_balance")
    val iosBalance: Long? = null,
    @SerializedName("nios_balance")
    val noIosBalance: Long? = null,
    @SerializedName("status")
    val status: Int? = null,
    @SerializedName("created_at")
    val createTime: Long? = null
)
