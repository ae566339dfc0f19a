package com.cyvetec.library.pay.api

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.navaction.model.ParcelableNavActionModel

/**
 * @description: 充值成功按钮展示
 */
data class KKBSuccessBanner(
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("sub_title")
    val subTitle: String? = null,
    @SerializedName("image_url")
    val image: String? = null,
    @SerializedName("image_target")
    val action: ParcelableNavActionModel? = null,
    @SerializedName("name")
    val activityName: String? = null,
    @SerializedName("show_count")
    val showCount: Int? = null,
    @SerializedName("last_update_time")
    val lastUpdateTime: Long? = null
)
