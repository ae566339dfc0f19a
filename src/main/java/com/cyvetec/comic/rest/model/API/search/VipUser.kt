package com.cyvetec.comic.rest.model.API.search

import com.google.gson.annotations.SerializedName

/**
 * V用户信息
 */
data class VipUser(
    @SerializedName("v_user")
    var user: User?,
    @SerializedName("other_user")
    var otherUser: CommonUser?
)
