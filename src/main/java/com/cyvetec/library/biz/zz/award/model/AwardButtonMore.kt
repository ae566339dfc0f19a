/*
 * Gson model holding the optional navigation action parsed from the "action_type" field.
 */
package com.cyvetec.library.biz.zz.award.model

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.navaction.model.ParcelableNavActionModel

data class AwardButtonMore(
    @SerializedName("action_type")
    val more: ParcelableNavActionModel? = null
)
