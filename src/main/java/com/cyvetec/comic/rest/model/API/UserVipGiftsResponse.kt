/*
 * Wraps the UserVipGiftInfo list read from the list key and an optional sub title.
 */
package com.cyvetec.comic.rest.model.API

import com.google.gson.annotations.SerializedName
import com.cyvetec.comic.rest.model.UserVipGiftInfo
import com.cyvetec.library.net.model.BaseModel

/**
 * The list property is a var, so it can be reassigned after parsing.
 */
data class UserVipGiftsResponse(
    @SerializedName("list") var userVipVipGiftInfo: List<UserVipGiftInfo>,
    @SerializedName("sub_title") val subTitle: String?
) : BaseModel()
