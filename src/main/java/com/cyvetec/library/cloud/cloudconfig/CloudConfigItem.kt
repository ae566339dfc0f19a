/*
 * Gson model of one delivered key/value entry; both fields may be null.
 */
package com.cyvetec.library.cloud.cloudconfig

import com.google.gson.annotations.SerializedName

data class CloudConfigItem(
    @SerializedName("key")
    val key: String?,
    @SerializedName("value")
    val value: String?)
