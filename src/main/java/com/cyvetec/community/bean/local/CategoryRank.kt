/*
 * Holds one ranking category as deserialized by Gson: title, update description, navigation
 * action, config id, list type and ranked posts.
 */
package com.cyvetec.community.bean.local

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.base.proguard.IKeepWholeClass
import com.cyvetec.library.navaction.model.ParcelableNavActionModel

/**
 * JSON key "action" fills actionModel and "posts" fills rankPosts; other properties use their own
 * names as keys.
 */
data class CategoryRank(
    @SerializedName("title")
    var title: String? = null,
    @SerializedName("updateDesc")
    var updateDesc: String? = null,
    @SerializedName("action")
    var actionModel: ParcelableNavActionModel? = null,
    @SerializedName("categoryConfigId")
    var categoryConfigId: Int = 0,
    @SerializedName("posts")
    var rankPosts: List<RankPost>? = null,
    @SerializedName("listType")
    var listType: Int = 0,

) : IKeepWholeClass {

}
