/*
 * Navigation action read by Gson from target_type and activity_id; it extends
 * AbstractNavActionModel, and both fields are mutable with defaults 0 and null.
 */
package com.cyvetec.comic.rest.model.API

import com.google.gson.annotations.SerializedName
import com.cyvetec.navigation.model.AbstractNavActionModel

data class RewardNavActionModel(

        @SerializedName("target_type")
        var targetType: Int = 0,

        @SerializedName("activity_id")
        var activityId: String? = null): AbstractNavActionModel()
