/*
 * Holds the four category filter values (tag id, pay status, update status, sort) that Gson writes
 * under snake_case keys, defaulting to 0, 1, 1, 1. Equality, hashing and toString all use every
 * field, so equal filter sets match as keys.
 */
package com.cyvetec.comic.category

import com.google.gson.annotations.SerializedName

class CategoryFilterParamBean(
    @SerializedName("tag_id")
    val targetId: Int = 0,
    @SerializedName("pay_status")
    val payStatus: Int = 1,
    @SerializedName("update_status")
    val updateStatus: Int = 1,
    @SerializedName("sort")
    val sort: Int = 1
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CategoryFilterParamBean) return false

        if (targetId != other.targetId) return false
        if (payStatus != other.payStatus) return false
        if (updateStatus != other.updateStatus) return false
        if (sort != other.sort) return false

        return true
    }

    override fun hashCode(): Int {
        // With the defaults: 0, then 31*0+1=1, then 31*1+1=32, then 31*32+1=993.
        var result = targetId
        result = 31 * result + payStatus
        result = 31 * result + updateStatus
        result = 31 * result + sort
        return result
    }

    override fun toString(): String {
        return "CategoryFilterParamBean(targetId=$targetId, payStatus=$payStatus, updateStatus=$updateStatus, sort=$sort)"
    }
}
