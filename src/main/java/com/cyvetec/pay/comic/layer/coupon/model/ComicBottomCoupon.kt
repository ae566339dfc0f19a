/*
 * Holds one Gson-mapped banner entry for the comic bottom recall popup: topic status and its text,
 * banner id and title, image URL, navigation target, show frequency, and a titled list of
 * recommended topic banners. The JSON keys come from the SerializedName annotations, and
 * bannerTitle and recTopicBannerList have no default, so they must be passed when building an
 * instance directly.
 */
package com.cyvetec.pay.comic.layer.coupon.model

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.navaction.model.ParcelableNavActionModel
import com.cyvetec.library.net.model.BaseModel

/**
 * 漫画底部召回弹窗banner数据
 */
data class ComicBottomCoupon(
        @SerializedName("topic_status") val topicStatus: Int = 0,@SerializedName("topic_status_text") val topicStatusText: String? = null,
        @SerializedName("banner_id") val bannerId: Long = 0,

        @SerializedName("banner_title") val bannerTitle: String?,

        @SerializedName("last_update_time") val lastUpdateTime: Long = 0,
        @SerializedName("banner_url") val bannerUrl: String? = null,
        @SerializedName("action_target") val actionTarget: ParcelableNavActionModel? = null,
        @SerializedName("show_type") val showType: Int = 0,//显示类型,0,只能一次; 1,每天一次
        @SerializedName("recommend_text") val recTopicBannerTitle: String? = null,
        @SerializedName("recommend") val recTopicBannerList: List<RecommendTopicBanner>?
) : BaseModel() {
    /**
     * Named values for the show_type field, 0 and 1.
     */
    companion object {
        const val TYPE_EVERYTIME = 0
        const val TYPE_EVERYDAY = 1
    }
}
