package com.cyvetec.comic.rest.model

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.account.model.BaseUserInfo

/**
 * 优惠券bean
 */
class CouponBean(
    @SerializedName("topic_id") var topicId: String? = "",
    @SerializedName("activity_id") var activityId: String? = "",
    @SerializedName("text") var text: String? = "",
    @SerializedName("code") var code: String? = "",
    @SerializedName("available") var available: Boolean
) : BaseUserInfo()
