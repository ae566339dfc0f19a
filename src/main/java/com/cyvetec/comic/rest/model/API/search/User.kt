package com.cyvetec.comic.rest.model.API.search

import com.google.gson.annotations.SerializedName

/**
 * 用户信息
 */
data class User(
    @SerializedName("id")
    var id: Long?,
    @SerializedName("nickname")
    var nickname: String?,
    @SerializedName("avatar_url")
    var avatarUrl: String?,
    @SerializedName("vip_type")
    var vipType: Int?,
    @SerializedName("vip_icon")
    var vipIcon: String?,
    @SerializedName("user_role_mark")
    var userRoleMark: Int?,
    @SerializedName("user_role")
    var userRole: Int?,
    @SerializedName("fans_count")
    var fansCount: Long?,
    @SerializedName("post_count")
    var postCount: Long?
)
