/*
 * Describes a coupon icon parsed from JSON: main and sub copy text, an image URL, a status code
 * and an icon URL. Equality, hashing and toString are written by hand over all five fields, so
 * Coupon's own comparison depends on them.
 */
package com.cyvetec.pay.comic.layer.consume.model

import com.google.gson.annotations.SerializedName

class Icon {
    @SerializedName("copywriting")
    val operationText: String? = null
    @SerializedName("sub_copywriting")
    val subOperationText: String? = null
    @SerializedName("image_url")
    val imageUrl: String? = null
    @SerializedName("status")
    val status: Int = 0
    @SerializedName("icon_url")
    val iconUrl: String? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Icon) return false

        // Fields are compared in declaration order, and the method stops at the first mismatch.
        // Two null strings count as equal.
        if (operationText != other.operationText) return false
        if (subOperationText != other.subOperationText) return false
        if (imageUrl != other.imageUrl) return false
        if (status != other.status) return false
        if (iconUrl != other.iconUrl) return false

        return true
    }

    override fun hashCode(): Int {
        // Null strings add 0 and status adds its raw value. With every string null and status 3,
        // the result goes 0, 0, 0, 3, then 3*31+0 = 93.
        var result = operationText?.hashCode() ?: 0
        result = 31 * result + (subOperationText?.hashCode() ?: 0)
        result = 31 * result + (imageUrl?.hashCode() ?: 0)
        result = 31 * result + status
        result = 31 * result + (iconUrl?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "Icon(operationText=$operationText, subOperationText=$subOperationText, imageUrl=$imageUrl, status=$status, iconUrl=$iconUrl)"
    }


}
