/*
 * Reply to a follow call carrying the current relation code and a nullable list of users, read
 * from the plural key recommendUsers.
 */
package com.cyvetec.community.bean.remote

import com.google.gson.annotations.SerializedName
import com.cyvetec.community.bean.local.CMUser
import com.cyvetec.library.net.model.BaseModel

class FollowPersonCenterResponse : BaseModel() {
    @SerializedName("currentRelation")
    var currentRelation: Int = 0

    @SerializedName("recommendUsers")
    var recommendUser: List<CMUser>? = null
}
