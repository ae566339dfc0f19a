/*
 * Gson model of a user's wallet: balances keyed ios_balance and nios_balance, a status, a creation
 * time, and the latest present balance with its expiry text.
 */
package com.cyvetec.comic.rest.model

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.client.pay.api.R
import com.cyvetec.library.net.model.BaseModel

class Wallet constructor(
    @SerializedName("user_id")
    var userId: Long,
    @SerializedName("ios_balance")
    var iosBalance: Long,
    @SerializedName("nios_balance")
    var niosBalance: Long,
    @SerializedName("status")
    var status: Int,
    @SerializedName("create_at")
    var createAt: Long,
    @SerializedName("latest_present_expire")
    var latestPresentExpire: String,
    @SerializedName("latest_present_balance")
    var latestPresentBalance: Long
) : BaseModel() {

    companion object {
        @JvmField
        val DEFAULT_VALUE_EXPIRE = UIUtil.getStringById(R.string.default_expire_info)
        /**
         * This equals STATUS_NORMAL, so a default status reads as normal.
         */
        const val DEFAULT_VALUE_STATUS = 0
        const val DEFAULT_VALUE_CREATE_DATE = 0
        const val STATUS_NORMAL = 0
        /**
         * Only 0 and 1 have named meanings here; any other status value has no matching constant.
         */
        const val STATUS_FROZEN = 1

        const val ERROR_VALUE_BALANCE = -1L
    }
}
