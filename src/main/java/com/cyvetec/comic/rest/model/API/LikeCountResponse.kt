/*
 * Gson response model wrapping a nullable list of like-count items.
 */
package com.cyvetec.comic.rest.model.API

import com.google.gson.annotations.SerializedName

data class LikeCountResponse(
        @SerializedName("count_info")
        var LikeInfoList:List<LikeItem>?
)
