/*
 * Data model for one chase-list item, with Gson-mapped fields for a compilation post, a navigation
 * action and its parameters, a recommendation id and an integer type, built on BaseModel.
 */
package com.cyvetec.community.bean.local.comicvideo

import com.google.gson.annotations.SerializedName
import com.cyvetec.comic.business.tracker.bean.BaseModel
import com.cyvetec.community.consume.feed.model.KUniversalActionParam
import com.cyvetec.community.ugc.grouppost.feed.GroupPostItemModel
import com.cyvetec.library.navaction.model.ParcelableNavActionModel

/**
 * Every argument has a default, so Kotlin also generates a no-argument constructor, and type is 0
 * when not given.
 */
data class ComicVideoChaseItemModel(
        @SerializedName("compilation") var compilation: GroupPostItemModel? = null,
        @SerializedName("action") var actionModel: ParcelableNavActionModel? = null,
        @SerializedName("actionParams") var actionParam: KUniversalActionParam? = null,
        @SerializedName("recId") var recId: String? = null,
        @SerializedName("type") var type: Int = 0
) : BaseModel()
