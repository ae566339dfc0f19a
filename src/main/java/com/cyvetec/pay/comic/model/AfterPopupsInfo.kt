/*
 * Gson-mapped data holding optional toast text, limit_day_count and gap_count integers that
 * default to 0 when absent, and an optional ParcelableNavActionModel read from action_target.
 */
package com.cyvetec.pay.comic.model

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.navaction.model.ParcelableNavActionModel

data class AfterPopupsInfo(
    @SerializedName("toast_text")
    var toastText: String? = null,
    @SerializedName("limit_day_count")
    var limitDayCount: Int = 0,
    @SerializedName("gap_count")
    var gapCount: Int = 0,
    @SerializedName("action_target")
    var actionTarget: ParcelableNavActionModel? = null,
)
