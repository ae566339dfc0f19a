/*
 * Describes one benefit banner entry read from JSON; every constructor parameter has a default, so
 * missing keys fall back to 0 or null.
 */
package com.cyvetec.pay.comic.model

import com.google.gson.annotations.SerializedName

/**
 * No equals or hashCode is defined, so two entries with the same fields are still different
 * objects to collections.
 */
class BenefitChildBanner (@SerializedName("id")val id: Int = 0,
 @SerializedName("title")val title: String? = null,
 @SerializedName("type")val type: Int? = null,
 @SerializedName("icon")val icon: String? = null,
 @SerializedName("pic")val pic: String? = null,
 @SerializedName("nonrp_title")val nonrpTitle: String? = null,
 @SerializedName("content")val content: String? = null,
 @SerializedName("amount")val amount: Int? = null,
 @SerializedName("action_target")val actionTarget: MemberCommonNavActionModel? = null,
 @SerializedName("colors")val colors: List<String>? = null,
 @SerializedName("sign")val sign: String? = null)
{
    companion object {}
}
