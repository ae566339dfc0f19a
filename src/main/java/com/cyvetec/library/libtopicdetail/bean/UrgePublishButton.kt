/*
 * Wraps the single is_show flag from JSON, which is false when absent.
 */
package com.cyvetec.library.libtopicdetail.bean

import com.google.gson.annotations.SerializedName

data class UrgePublishButton(
    @SerializedName("is_show")
    val isShow: Boolean = false
)
