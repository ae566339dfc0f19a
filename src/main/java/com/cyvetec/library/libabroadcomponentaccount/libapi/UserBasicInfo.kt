/*
 * Carries a user's basic profile, mapped from snake_case JSON keys through Gson, and extends User
 * so it can be passed wherever a User is expected.
 */
package com.cyvetec.library.libabroadcomponentaccount.libapi

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.account.api.model.User

/**
 * Every property has a default, so a no-argument constructor also exists.
 */
data class UserBasicInfo(
    /**
     * 是否已修改昵称
     */
    @SerializedName("alter_nickname")
    var alterNickname: Int = 0,
    @SerializedName("avatar_url_jpg")
    var avatarUrlJpg: String = "",
    @SerializedName("msg_nickname")
    var msgNickname: String = "",
    /**
     * 是否是新注册的
     */
    @SerializedName("new_user")
    var newUser: Boolean = false,
    @SerializedName("phone_required")
    var phoneRequired: Boolean = false,
    /**
     * 原名
     */
    @SerializedName("raw_nickname")
    var rawNickname: String = "",
    @SerializedName("register_tips")
    var registerTips: String = ""
) : User()
