/*
 * Holds ad-unlock state: whether ads are allowed, the ad-blocking flag, an encrypted string, an
 * order ID and popup info for before and after the ad, with hand-written equality, hash and string
 * forms over all six fields.
 */
package com.cyvetec.pay.comic.model

import com.google.gson.annotations.SerializedName

class InnerAdvInfo(
    @SerializedName("can_adv")
    var canAdv: Boolean = false,
    @SerializedName("ad_blocking_status")
    var adForbidStatus: Boolean = false,
    @SerializedName("encrypt_str")
    var encryptStr: String? = null,
    @SerializedName("order_id")
    var orderId: String? = null,
    @SerializedName("before_popups")
    var beforePopups: BeforePopupsInfo? = null,
    @SerializedName("after_popups")
    var afterPopups: AfterPopupsInfo? = null
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is InnerAdvInfo) return false

        if (canAdv != other.canAdv) return false
        if (adForbidStatus != other.adForbidStatus) return false
        if (encryptStr != other.encryptStr) return false
        if (orderId != other.orderId) return false
        // The popup fields compare through their own equals, so their types decide whether nested
        // popups match by content or by identity.
        if (beforePopups != other.beforePopups) return false
        if (afterPopups != other.afterPopups) return false

        return true
    }

    override fun hashCode(): Int {
        // Booleans hash as 1 or 0; canAdv true, adForbidStatus false and the rest null runs 1, 31,
        // 961, 29791, 923521, then 28629151.
        var result = if (canAdv) 1 else 0
        result = 31 * result + (if (adForbidStatus) 1 else 0)
        result = 31 * result + encryptStr.hashCode()
        result = 31 * result + orderId.hashCode()
        result = 31 * result + beforePopups.hashCode()
        result = 31 * result + afterPopups.hashCode()
        return result
    }

    override fun toString(): String {
        return "InnerAdvInfo(canAdv=$canAdv, adForbidStatus=$adForbidStatus, encryptStr=$encryptStr, orderId=$orderId, beforePopups=$beforePopups, afterPopups=$afterPopups)"
    }
}
