/*
 * Carries one retain dialog entry from JSON: texts for the icon, the body and two buttons, plus
 * type and display codes.
 */
package com.cyvetec.pay.comic.model

import com.google.gson.annotations.SerializedName

class RechargeTopicRetainRes(
    @SerializedName("id")
    val id:Int = 0,

    @SerializedName("type")
    val type:Int = 0,

    @SerializedName("icon_text")
    val iconText:String? = null,

    @SerializedName("cancel_btn_text")
    val cancelBtnText:String? = null,

    @SerializedName("confirm_btn_text")
    val confirmBtnText:String? = null,

    @SerializedName("show_type")
    val showType:Int = 0,

    @SerializedName("direct_charge_type")
    private val directChargeType:Boolean = false,

    @SerializedName("text")
    val text:String? = null
){

    /**
     * Exposes the private directChargeType flag, which stays false when the JSON omits it.
     */
    fun isDirectChargeType() = directChargeType

    companion object {}
}
