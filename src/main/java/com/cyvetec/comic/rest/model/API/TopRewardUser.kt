package com.cyvetec.comic.rest.model.API

import com.google.gson.annotations.SerializedName

/**
 * 漫画打赏依赖的用户信息
 */
data class TopRewardUser (

        //用户头像
        @SerializedName("avatar_url")
        val avartarUrl: String?,

        //用户id
        @SerializedName("id")
        val id: Long?,

        //用户名
        @SerializedName("nickname")
        val nickname: String?
)
