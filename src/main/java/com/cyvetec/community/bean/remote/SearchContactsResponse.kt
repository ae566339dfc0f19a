package com.cyvetec.community.bean.remote

import com.google.gson.annotations.SerializedName
import com.cyvetec.community.bean.local.CMUser
import com.cyvetec.library.net.model.BaseModel

/**
 * Splits search results into followed users and all users; either list may be null.
 */
data class SearchContactsResponse(
        @SerializedName("follow_user")var followUsers:ArrayList<CMUser>?,
        @SerializedName("whole_user")var totalUsers:ArrayList<CMUser>?): BaseModel()
