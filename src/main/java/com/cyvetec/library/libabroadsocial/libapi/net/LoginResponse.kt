/*
 * Holds the account data that both the OAuth signup call and the email login return. Gson maps
 * each snake_case JSON key to a camelCase property, and callers receive it through
 * QuickLoginListener.
 */
package com.cyvetec.library.libabroadsocial.libapi.net

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor. A key missing
 * from the reply then keeps 0, false or an empty string instead of null.
 */
data class LoginResponse(
        @SerializedName("alter_nickname")
        var alterNickname: Int = 0,

        @SerializedName("avatar_url")
        var avatarUrl: String = "",

        @SerializedName("avatar_url_jpg")
        var avatarUrlJpg: String = "",

        @SerializedName("grade")
        var grade: Int = 0,

        @SerializedName("id")
        var id: Long = 0L,

        @SerializedName("msg_nickname")
        var msgNickname: String = "",

        @SerializedName("new_user")
        var newUser: Boolean = false,

        @SerializedName("nickname")
        var nickname: String = "",

        @SerializedName("phone")
        var phone: String = "",

        @SerializedName("phone_required")
        var phoneRequired: Boolean = false,

        @SerializedName("pub_feed")
        var pubFeed: Int = 0,

        @SerializedName("raw_nickname")
        var rawNickname: String = "",

        @SerializedName("reg_type")
        var regType: String = "",

        @SerializedName("register_tips")
        var registerTips: String = ""
)
