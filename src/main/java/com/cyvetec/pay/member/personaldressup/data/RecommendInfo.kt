/*
 * Recommendation block holding a title, a background string and a list of items, where each Item
 * carries its own selected flag.
 */
package com.cyvetec.pay.member.personaldressup.data

import com.google.gson.annotations.SerializedName

data class RecommendInfo(
    @SerializedName("title")
    var title: String? = null,
    @SerializedName("background")
    var background: String? = null,
    @SerializedName("items")
    var items: ArrayList<Item>? = null
)
