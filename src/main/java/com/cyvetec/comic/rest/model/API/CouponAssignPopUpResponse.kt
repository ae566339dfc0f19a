/*
 * Coupon popup fields read by Gson from snake_case keys; image_url and assign_encrypt_str keep
 * their JSON spelling as Kotlin names.
 */
package com.cyvetec.comic.rest.model.API

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.net.model.BaseModel

/**
 * status and count are non-null ints defaulting to 0; the text fields are nullable.
 */
class CouponAssignPopUpResponse(
        @SerializedName("status")
        val status: Int = 0,
        @SerializedName("title")
        val title: String?,
        @SerializedName("image_url")
        val image_url: String?,
        @SerializedName("count")
        val count: Int = 0,
        @SerializedName("content1")
        val content1: String?,
        @SerializedName("content2")
        val content2: String?,
        @SerializedName("assign_encrypt_str")
        val assign_encrypt_str: String?) : BaseModel()
