/*
 * Gson fills these two optional targets by reflection; the private setters give subclasses and
 * other callers read-only access.
 */
package com.cyvetec.pay.comic.model

import com.google.gson.annotations.SerializedName

open class ActionTargetWithPay {
    @SerializedName("action_target")
    var actionTarget: VipBannerActionModel? = null
        private set

    @SerializedName("member_target")
    var memberTarget: MemberPayTarget? = null
        private set
}
