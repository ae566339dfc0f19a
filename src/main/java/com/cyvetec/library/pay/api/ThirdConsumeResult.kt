/*
 * Payload for onSDKConsumeResultChange, pairing a purchase token with its recharge result.
 */
package com.cyvetec.library.pay.api

data class ThirdConsumeResult(
    val purchaseToken: String? = "",
    val rechargeResult: RechargeResult? = null
)
