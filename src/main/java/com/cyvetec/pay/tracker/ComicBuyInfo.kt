/*
 * Gson model that binds the JSON key last_pay_time to an Int.
 */
package com.cyvetec.pay.tracker

import com.google.gson.annotations.SerializedName

data class ComicBuyInfo(@SerializedName("last_pay_time") val lastPayTime: Int)
