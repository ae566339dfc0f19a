package com.cyvetec.comic.rest.model.API

import com.google.gson.annotations.SerializedName

/**
 * 打赏用户信息
 */
data class RewardUserData(
    // 用户名
    @SerializedName("nickname")
    val nickName: String?,

    // 用户Id
    @SerializedName("id")
    val id: Long?,

    @SerializedName("avatar_url")
    val avatarUrl: String?
)
