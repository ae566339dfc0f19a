package com.cyvetec.community.bean.remote

import com.google.gson.annotations.SerializedName
import com.cyvetec.community.bean.local.CMUser
import com.cyvetec.community.utils.CMConstant
import com.cyvetec.library.net.model.BaseModel

class RecommendUsers : BaseModel() {
    @SerializedName("title")
    var title: String? = null
    @SerializedName("since")
    var since: Long = 0
    @SerializedName("type")
    var type: Int = 0
    @SerializedName("users")
    var users: List<CMUser>? = null

    /**
     * Invalid only when type is one of the known recommend types and the user list is null or
     * empty; an unknown type is never invalid.
     */
    fun isInvalid(): Boolean {
        if (CMConstant.RecommendUsersType.getUserTypes().contains(type) && (users == null || users!!.isEmpty())) {
            return true
        }
        return false
    }

}
