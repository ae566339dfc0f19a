/*
 * Like count for one target, parsed by Gson; every field is nullable, so a missing JSON key leaves
 * it null.
 */
package com.cyvetec.comic.rest.model.API

import com.google.gson.annotations.SerializedName

data class LikeItem(
        @SerializedName("target_type")
        var targetType: Int?,
        @SerializedName("target_id")
        var targetId: Long?,
        @SerializedName("count")
        var count: Long?,
        @SerializedName("count_text")
        var countText: String?

)
