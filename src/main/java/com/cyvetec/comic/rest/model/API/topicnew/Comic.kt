/*
 * Maps the JSON fields of a comic onto mutable properties through Gson @SerializedName names. The
 * payment accessors read the nested PayInfo and return a fixed fallback when pay_info is null, so
 * callers never need a null check. Only some of the parameters get a default value; title,
 * coverImageUrl, status and pay_info do not. The extra properties below the constructor carry
 * @Expose flags, which Gson honours only when it is built with
 * excludeFieldsWithoutExposeAnnotation.
 */
package com.cyvetec.comic.rest.model.API.topicnew

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Comic constructor(@field:SerializedName("id")
                             var id: Long = -1,
                             @field:SerializedName("title")
                             var title: String?,
                             @field:SerializedName("cover_image_url")
                             var coverImageUrl: String?,
                             @field:SerializedName("created_at")
                             var createdAt: Long = 0,
                             @field:SerializedName("updated_at")
                             var updatedAt: Long = 0,
                             @field:SerializedName("comic_type")
                             var comicType: Int = 0,
                             @field:SerializedName("storyboard_cnt")
                             var storyboardCnt: Int = 0,
                             @field:SerializedName("show_storyboard")
                             var showStoryboard: Boolean = false,
                             @field:SerializedName("serial_no")
                             var serialNo: Int = 0,
                             @field:SerializedName("status")
                             var status: String?,
                             @field:SerializedName("image_count")
                             var imageCount: Int = 0,
                             @field:SerializedName("likes_count")
                             var likesCount: Int = 0, // 点赞数
                             @field:SerializedName("is_liked")
                             var isLiked: Boolean = false,
                             @field:SerializedName("pay_info")
                             var pay_info: PayInfo?,
                             @field:SerializedName("has_read")
                             var hasRead: Boolean = false,
                             @field:SerializedName("read_count")
                             var readCount: Int = 0,
                             @field:SerializedName("is_show_new")
                             var isShowNew: Boolean = false,
                             @field:SerializedName("is_new_blink")
                             var isNewBlink: Boolean = false) {

    // It has no @SerializedName, so Gson matches it under its own name "from".
    var from: Int = 0

    // Kept apart from isNewBlink, which comes from the server. With both Expose flags false, Gson
    // skips this field in both directions when Expose is enforced.
    @Expose(deserialize = false, serialize = false)
    var isShowNewBlink: Boolean = false// 客户端是否显示新漫闪烁

    // The custom getter returns pay_info?.middleCoverUrl, so a Comic without pay info always
    // reports null here.
    @Expose(serialize = false)
    var maskUrl: String? = null
        // always derived from the pay info; the stored value is never read
        get() = pay_info?.middleCoverUrl

    @Expose(serialize = false)
    var seasonNumber: Int = 0

    // The fallback is permissive: a comic with no pay info counts as viewable, and isFree below
    // also falls back to true.
    fun canView(): Boolean {
        return pay_info?.canView ?: true
    }

    fun isFree(): Boolean {
        return pay_info?.isFree ?: true
    }

    // The purchase, coupon and advertisement flags fall back to false, so a missing pay_info never
    // unlocks a paid path.
    fun hasPay(): Boolean {
        return pay_info?.hasPay ?: false
    }

    fun canUseCoupon(): Boolean {
        return pay_info?.canUseCoupon ?: false
    }

    fun advertisementUnlock(): Boolean {
        return pay_info?.advertisementUnlock ?: false
    }

    // String accessors fall back to "" and numeric ones to 0, so the result is never null.
    fun seeFirstAlert(): String {
        return pay_info?.seeFirstAlert ?: ""
    }

    fun expireTime(): Long {
        return pay_info?.expireTime ?: 0
    }

    fun vipExclusive(): Boolean {
        return pay_info?.vipExclusive ?: false
    }

    fun vipExclusiveText(): String {
        return pay_info?.vipExclusiveText ?: ""
    }

    fun specialOfferUrl(): String {
        return pay_info?.specialOfferUrl ?: ""
    }

    fun specialOfferId(): Long {
        return pay_info?.specialOfferId ?: 0
    }

    fun specialOfferText(): String {
        return pay_info?.specialOfferText ?: ""
    }
}
