/*
 * Holds a parsed goods reply for a comic pay layer: recharge items, the user's wallet, a
 * recharge-limit flag and activity tips, plus two helpers that read the flag and the wallet.
 */
package com.cyvetec.pay.comic.model

import com.google.gson.annotations.SerializedName
import com.cyvetec.comic.rest.model.ChargeWallet
import com.cyvetec.library.net.model.BaseModel

data class ComicLayerGoodsResponse(
    @SerializedName("recharges")
    val recharges: List<RechargeGoodItem>? = null,
    @SerializedName("user_account")
    val userAccount: ChargeWallet? = null,
    @SerializedName("recharge_value_limit")
    val rechargeLimit: Int = 0,
    @SerializedName("charge_activity")
    val rechargeActivity: ComicReChargeActivity? = null
) : BaseModel() {
    /**
     * 是否限制充值
     */
    fun isLimitRecharge(): Boolean {
        // Only exactly 1 counts as limited; the default 0 and any other value give false.
        return rechargeLimit == 1
    }

    /**
     * 是否是冻结钱包
     */
    fun isWalletFrozen(): Boolean? {
        // Gives null, not false, when no wallet came back.
        return userAccount?.isWalletFrozen
    }
}
