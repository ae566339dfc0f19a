/*
 * Gson model of a promotional activity: action and source type codes, target id and URLs, an
 * image, title pieces, a name, and a coupon id and count. Every parameter has a default, so Kotlin
 * emits a no-argument constructor, and keys absent from the JSON keep 0 or an empty string.
 */
package com.cyvetec.library.libtopicdetail.bean

import com.google.gson.annotations.SerializedName

data class Activity(
    @SerializedName("activity_action_type")
    private val activityActionType: Int = 0,//0
    @SerializedName("activity_hybrid_url")
    private val activityHybridUrl: String = "",
    @SerializedName("activity_image_url")
    private val activityImageUrl: String = "",
    @SerializedName("activity_source_type")
    private val activitySourceType: Int = 0,//0
    @SerializedName("activity_target_id")
    private val activityTargetId: String = "",
    @SerializedName("activity_target_url")
    private val activityTargetUrl: String = "",
    @SerializedName("activity_title_back")
    private val activityTitleBack: String = "",
    @SerializedName("activity_title_front")
    private val activityTitleFront: String = "",
    @SerializedName("activity_coupon_count")
    private val activityCouponCount: Int = 0,//0
    @SerializedName("activity_coupon_id")
    private val activityCouponId: Int = 0,//0
    @SerializedName("activity_name")
    private val activityName: String = "",
    @SerializedName("activity_title")
    private val activityTitle: String = ""
)
