/*
 * Reply to a follow call with the current relation code and a single nullable user read from the
 * singular key recommendUser.
 */
package com.cyvetec.community.bean.remote

import com.google.gson.annotations.SerializedName
import com.cyvetec.community.bean.local.CMUser
import com.cyvetec.library.net.model.BaseModel

class FollowResponse : BaseModel() {
    @SerializedName("currentRelation")
    var currentRelation: Int = 0

    @SerializedName("recommendUser")
    var recommendUser: CMUser? = null

}
