/*
 * Holds a Gson-parsed recharge page response: recharge options, the user's wallet, member goods,
 * recharge limits and renewal status. The two private limit fields are read only through the two
 * forbidden checks, which compare them to RECHARGE_FORBIDDEN. findFirstRechargeGood resolves the
 * first-charge good by id against the member recharge lists.
 */
package com.cyvetec.comic.rest.model.API

import com.google.gson.annotations.SerializedName
import com.cyvetec.comic.rest.model.ChargeWallet
import com.cyvetec.comic.rest.model.MemberRechargeGood
import com.cyvetec.comic.rest.model.Recharge
import com.cyvetec.library.net.model.BaseModel
import com.cyvetec.pay.personality.PersonalityHitResult

class ReChargesResponse : BaseModel(){

    @SerializedName("recharges")
    var recharges: List<Recharge>? = null

    @SerializedName("user_account")
    var chargeWallet: ChargeWallet? = null

    @SerializedName("recharge_discount_name")
    var rechargeDiscountName: String? = null

    @SerializedName("recharge_value_limit")
    private val mRechargeValueLimit: Int = 0//充值限制

    @SerializedName("pay_fee_limit")
    private val payFeeLimit: Int = 0 //vip 黄钻充值限制

    @SerializedName("accum_activity")
    var totalActivity: KKBAccumActivity? = null

    @SerializedName("request_id")
    var requsetId: String? = null

    @SerializedName("personality_hit_result")
    var personalityHitResult: PersonalityHitResult? = null

    @SerializedName("members")
    val memberRecharge: List<Recharge>? = null

    @SerializedName("member_good_first_charge")
    var mFirstRechargeInfo: MemberRechargeGood? = null

    // 0:默认 自动续费； 1：自动续费资源位位
    @SerializedName("user_member_renew_status")
    var autoContinueStatus: Int = 0

    @SerializedName("member_recently_renew_status")
    val memberRecentleRenewStatus: Int = 0

    /**
     * Forbidden only when the server sends exactly 1; the field's initial 0, or any other value,
     * allows recharge.
     */
    fun isRechargeForbidden(): Boolean  = mRechargeValueLimit == RECHARGE_FORBIDDEN

    fun isVipRechargeForbidden(): Boolean  = payFeeLimit == RECHARGE_FORBIDDEN

    fun canAutoContinue(): Boolean = autoContinueStatus == CAN_AUTO_CONTINUE

    /**
     * Looks for the good whose id matches mFirstRechargeInfo inside the first member recharge that
     * passes commonRecharge, returning from inside the loop on the first match. It returns null
     * when there is no first-charge info, no member list, no such recharge, or no id match.
     */
    fun findFirstRechargeGood(): MemberRechargeGood? {
        val firstRechargeGood = mFirstRechargeInfo ?: return null
        val goodId = firstRechargeGood.id
        memberRecharge?.firstOrNull { it.commonRecharge() }?.allGoodList?.forEach {
            if (it.id == goodId) {
                return it
            }
        }
        return null
    }

    companion object {
        const val RECHARGE_FORBIDDEN = 1
        /**
         * A status of 0 means the auto renewal slot shows, so canAutoContinue is false for 1 or
         * any other value.
         */
        private const val CAN_AUTO_CONTINUE = 0 //默认自动续费显示 资源位
    }
}
