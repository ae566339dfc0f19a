/*
 * Gson model of the meta block: version defaulting to 0, region, and the all_keys_md5 string.
 */
package com.cyvetec.library.cloud.cloudconfig

import com.google.gson.annotations.SerializedName

data class CloudConfigMetaInfo(
    @SerializedName("version")
    val version : Int = 0,
    @SerializedName("region")
    val region : String? = null,
    @SerializedName("all_keys_md5")
    val allKeysMd5: String? = null,
)
