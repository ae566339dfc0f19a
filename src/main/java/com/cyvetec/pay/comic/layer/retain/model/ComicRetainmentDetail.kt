/*
 * Maps one retain activity from server JSON through SerializedName keys. show_type picks the text
 * or picture layout in ComicRetainDialogA, and show_times picks the frequency rule in
 * ComicRetainHelper.canShowDetail. id is part of the per-activity storage key, so counters are
 * kept apart per account and activity. Null button texts and content fall back to defaults in the
 * dialog.
 */
package com.cyvetec.pay.comic.layer.retain.model

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.navaction.model.ParcelableNavActionModel
import com.cyvetec.pay.personality.PersonalityHitResult

/**
 * 漫画页弹层挽留落地页方案ComicRetainmentDetail
 *
 */
data class ComicRetainmentDetail(
    @SerializedName("id")
    var detainActivityId: Int = 0,
    @SerializedName("show_type")
    var detainShowType: Int = 0,
    @SerializedName("pic")
    var image: String?,
    @SerializedName("activity_type")
    var retainActivityType: Int = 0,
    @SerializedName("title")
    var title: String?,
    @SerializedName("text")
    var content: String?,
    @SerializedName("btn_link_text")
    var rightBtnText: String?,
    @SerializedName("close_btn_text")
    var leftBtnText: String?, // 关闭文案
    @SerializedName("show_times")
    var showFrequency: Int = 0, // 显示频率
    @SerializedName("coupon_id")
    var couponId: Int = 0,
    @SerializedName("action_target")
    var actionModel: ParcelableNavActionModel?,
    @SerializedName("personality_hit_result")
    var personalityHitRsult: PersonalityHitResult?
) {
    companion object {}
}
