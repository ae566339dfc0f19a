/*
 * Gson-mapped response that carries wait progress, VIP status and the ad, VIP and pac acceleration
 * tasks. Every field is nullable, so JSON keys that are absent read as null.
 */
package com.cyvetec.pay.comic.waitcoupon

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.net.model.BaseModel

class WaitCouponAccelerateResponse(

    @SerializedName("wait_percentage")
    val waitPercentage: Int?,

    @SerializedName("wait_millis")
    val waitMillis: Long?,

    @SerializedName("wait_free_notice")
    val waitFreeNotice: Int?,

    @SerializedName("is_vip_user")
    val isVipUser: Boolean?,

    @SerializedName("adv_task")
    val advTask: AdAccelerateTask?,

    @SerializedName("vip_task")
    val vipTask: VipAccelerateTask?,

    @SerializedName("pac_task")
    val pacTask: PacAccelerateTask?
) : BaseModel(){

    companion object{
        // 开关关闭
        const val SWITCH_STATUS_CLOSE = 0
        // 开关打开
        const val SWITCH_STATUS_OPEN = 1
    }

    fun getWaitCompleted(): Boolean {
        // Null counts as not completed and only an exact 0 counts as completed, so a value of 5000
        // returns false.
        return waitMillis != null && waitMillis == 0L
    }
}
