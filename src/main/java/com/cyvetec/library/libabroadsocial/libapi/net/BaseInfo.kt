/*
 * Gson model of a user profile, mapping snake_case JSON keys to properties through
 * @SerializedName. Every property has a default, so any key missing from the JSON leaves its
 * property at zero, an empty string or false instead of null.
 */
package com.cyvetec.library.libabroadsocial.libapi.net

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.net.model.BaseModel

/**
 * As a data class, its equals, hashCode and copy cover only these seventeen constructor properties
 * and none of the state inherited from BaseModel.
 */
data class BaseInfo(
    @SerializedName("alter_nickname") var alterNickname: Int = 0,
    @SerializedName("avatar_url") var avatarUrl: String = "",
    @SerializedName("avatar_url_jpg") var avatarUrlJpg: String = "",
    @SerializedName("grade") var grade: Int = 0,
    @SerializedName("gender") var gender: Int = 0,
    @SerializedName("id") var id: Int = 0,
    @SerializedName("msg_nickname") var msgNickname: String = "",
    @SerializedName("birthday") var birthday: String = "",
    @SerializedName("new_user") var newUser: Boolean = false,
    @SerializedName("nickname") var nickname: String = "",
    @SerializedName("phone") var phone: String = "",
    @SerializedName("phone_required") var phoneRequired: Boolean = false,
    @SerializedName("pub_feed") var pubFeed: Int = 0,
    @SerializedName("raw_nickname") var rawNickname: String = "",
    @SerializedName("reg_type") var regType: String = "",
    @SerializedName("register_tips") var registerTips: String = "",
    @SerializedName("intro") var intro: String = ""
) : BaseModel()
