/*
 * Holds one gift-pack entry as read from JSON, with its amount kept as a string rather than a
 * number. Equality and hashing cover all three read-only fields, so two views are equal only when
 * name, amount and icon all match, with null matching only null.
 */
package com.cyvetec.pay.member.model

import com.google.gson.annotations.SerializedName

class AwardView(
    /**
    礼包名
     */
    @SerializedName("award_name")
    val awardName: String? = null,

    /**
    礼包数量
     */
    @SerializedName("award_amount")
    val awardAmount: String? = null,

    /**
    礼包图标
     */
    @SerializedName("award_icon")
    val awardIcon: String? = null
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AwardView) {
            return false
        }
        if (awardName != other.awardName) return false
        if (awardAmount != other.awardAmount) return false
        if (awardIcon != other.awardIcon) return false
        return true
    }

    /**
     * Each null field adds 0, so a view with every field null hashes to 0.
     */
    override fun hashCode(): Int {
        var result: Int = awardName?.hashCode() ?: 0
        result = 31 * result + (awardAmount?.hashCode() ?: 0)
        result = 31 * result + (awardIcon?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "AwardView(awardName=$awardName, awardAmount=$awardAmount, awardIcon=$awardIcon)"
    }


}
