/*
 * Left and right label texts plus an optional navigation action, bound from the discount_label
 * object that PayItemTextInfo exposes as titleLabelInfo.
 */
package com.cyvetec.pay.comic.layer.consume.model

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.navaction.model.ParcelableNavActionModel

data class PayTitleLabelInfo(
    @SerializedName("left_text")
    val leftText: String? = null,
    @SerializedName("right_text")
    val rightText: String? = null,
    @SerializedName("action_target")
    val labelActionTarget: ParcelableNavActionModel? = null
)
