/*
 * Gson model for the user_pay_contract object in a create-order response, holding its contract
 * code.
 */
package com.cyvetec.library.pay.api

import com.google.gson.annotations.SerializedName

data class PayContract(
    @SerializedName("contract_code")
    val contractCode: String? = null
)
