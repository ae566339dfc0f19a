/*
 * Wraps a navigation action and a list of universal feed models for a social recommendation, with
 * Gson reading the camelCase universalModels key as written.
 */
package com.cyvetec.comic.rest.model.API

import com.google.gson.annotations.SerializedName
import com.cyvetec.community.consume.feed.model.KUniversalModel
import com.cyvetec.library.navaction.model.ParcelableNavActionModel
import com.cyvetec.library.net.model.BaseModel

data class SocialRecommendBean(
        @SerializedName("action")
        var action: ParcelableNavActionModel? = null,
        @SerializedName("universalModels")
        var universalModels: List<KUniversalModel>? = null
) : BaseModel()
