/*
 * Gson-mapped result of a personality pricing hit, with helpers that flatten its subsidy members
 * into two lists, names and prices, for tracking.
 */
package com.cyvetec.pay.personality

import com.google.gson.annotations.SerializedName

data class PersonalityHitResult(
    @SerializedName("personality_activity_name")
    val personalityActivityName: String? = null,
    @SerializedName("personality_activity_id")
    val personalityActivityId: Int = 0,
    @SerializedName("subsidy_price")
    val subsidyPrice: Int = 0,
    @SerializedName("subsidy_style")
    val subsidyStyle: List<String>? = arrayListOf(),
    @SerializedName("subsidy_members")
    val subsidyMember: List<SubsidyMember>? = arrayListOf()
) {
    /**
     * Prices are returned as strings in member order, so index i matches index i of
     * getPrdNameList; a null member list gives an empty list.
     */
    fun getCurrentPriceList(): List<String> {
        val dataList = mutableListOf<String>()
        subsidyMember?.forEach {
            dataList.add(it.price.toString())
        }
        return dataList
    }

    fun getPrdNameList(): List<String> {
        val dataList = mutableListOf<String>()
        subsidyMember?.forEach {
            dataList.add(it.name)
        }
        return dataList
    }
}
