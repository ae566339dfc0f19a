/*
 * Gson model for the pay_url carried inside a create-order response's pay_data string.
 */
package com.cyvetec.library.pay.api

import com.google.gson.annotations.SerializedName

data class H5PayData(
    @SerializedName("pay_url")
    val payUrl: String? = ""
)
