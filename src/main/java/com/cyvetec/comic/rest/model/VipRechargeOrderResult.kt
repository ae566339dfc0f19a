package com.cyvetec.comic.rest.model

import com.google.gson.annotations.SerializedName

/**
 * What a member recharge brought, and whether the user was a member before it.
 */
class VipRechargeOrderResult {
    /**
     * Stays null when the reply has no red_pack_assign, so read it with a null check.
     */
    @SerializedName("red_pack_assign")
    var redPackAssign: RedPackAssign? = null

    @SerializedName("is_vip_before")
    var isVipBefore: Boolean = false

    @SerializedName("end_time")
    var endTime: Long = 0

    class RedPackAssign {
        @SerializedName("present_red_pack")
        var presentRedPack: Long = 0
    }
}
