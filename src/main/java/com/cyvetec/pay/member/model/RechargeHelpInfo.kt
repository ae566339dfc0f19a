/*
 * Holds a nullable list of RechargeQuestion read from "pay_help_info_list".
 */
package com.cyvetec.pay.member.model

import com.google.gson.annotations.SerializedName

class RechargeHelpInfo {
    @SerializedName("pay_help_info_list")
    var payHelpInfoList: List<RechargeQuestion>? = null
}
