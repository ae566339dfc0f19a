/*
 * Holds the reward screen's gift tab as mapped by Gson, extending BaseModel; the balance arrives
 * as a string, and isBalanceLegal turns it into a logged-in check.
 */
package com.cyvetec.comic.rest.model.API

import android.text.TextUtils

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.net.model.BaseModel

/**
 * 打赏送礼tab页
 */
data class RewardTabGiftInfo(

    // 打赏方式文案
    @SerializedName("caption")
    val captionData: CaptionData?,

    // 当前送出多少颗啵啵豆 -1表示未登录
    @SerializedName("balance")
    val balance: String?,

    // 打赏按钮上的文案
    @SerializedName("button_text")
    val buttonText: String?,

    // 礼物列表
    @SerializedName("gift_list")
    val rewardGiftList: List<RewardGift>?,

    // 排行榜提示列表
    @SerializedName("rank_notice")
    val rankNoticeList: List<RankNoticeBean>?,

    @SerializedName("reward_kkb_count")
    val rewardKkbCount: Int = 0,

    // 月票兑换打赏限制，金币
    @SerializedName("month_ticket_kkb_limit")
    val monthTicketKkbLimit: Int = 0,

    // banner图
    @SerializedName("banner")
    val bannerInfo: BannerInfo?
) : BaseModel(){

    // 是否登录态，balance返回-1就算未登录
    fun isBalanceLegal(): Boolean {
        // Null or empty balance counts as logged out; a non-numeric value falls back to -1, so
        // "-1" or "abc" gives false while "0" gives true.
        return if (TextUtils.isEmpty(this.balance)) {
            false
        } else (this.balance?.toIntOrNull() ?: -1) >= 0
    }
}
