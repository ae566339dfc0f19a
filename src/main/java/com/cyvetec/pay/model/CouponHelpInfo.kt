/*
 * Holds a help title and privilege rules for a coupon, parsed by Gson, with value equality.
 */
package com.cyvetec.pay.model

import com.google.gson.annotations.SerializedName

class CouponHelpInfo {
    @SerializedName(value = "title")
    var title: String? = null
        private set

    @SerializedName(value = "rules")
    var privilegeRules: List<PrivilegeInfo>? = null
        private set

    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true

            other !is CouponHelpInfo -> false

            title != other.title -> false
            // List equality compares the PrivilegeInfo elements in order, and two null lists are
            // equal.
            privilegeRules != other.privilegeRules -> false
            else -> true
        }
    }

    override fun hashCode(): Int {
        // Mixes the same two fields as equals, with 0 for null, so equal objects share a hash.
        var result = title?.hashCode() ?: 0
        result = 31 * result + (privilegeRules?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "CouponHelpInfo(title=$title, privilegeList=$privilegeRules)"
    }
}
