/*
 * Gson-mapped model for one banner block: the annotated constructor properties are read from JSON
 * keys, and the predicate methods classify the parsed block by comparing showType or bannerType
 * against the constants in BannerRule. Bottom buttons are resolved in two steps, first checking
 * that showBottomButton equals BANNER_SHOW_BOTTOM_BUTTON and that the list exists, then returning
 * the first entry whose buttonType matches the wanted kind. The position field and the three card
 * response fields carry no key annotation and stay mutable, so callers can set them after parsing.
 */
package com.cyvetec.pay.comic.model

import com.google.gson.annotations.SerializedName
import com.cyvetec.pay.member.model.DoublePictureNumberCardBannerResponse
import com.cyvetec.pay.member.model.LeaderBoardCardBannerResponse
import com.cyvetec.pay.member.model.TopicWelfareCardResponse

/**
 * Every constructor parameter has a default, so Kotlin also emits a no-argument constructor and
 * keys absent from the JSON keep these defaults; showType, bannerType and showBottomButton
 * therefore read 0 when missing, and a missing show_bottom_button counts as
 * BANNER_SHOW_BOTTOM_BUTTON.
 */
data class Banner(
    @SerializedName("id")
    val bannerId: Long = 0,
    @SerializedName("item_width")
    val picWidth: Int = 0,
    @SerializedName("item_height")
    val picHeight: Int = 0,
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("title_icon")
    val titleIcon: String? = null,
    @SerializedName(value = "action_target")
    val actionTarget: MemberNavActionModel? = null,
    @SerializedName(value = "top_action_target")
    val topActionTarget: MemberNavActionModel? = null,
    @SerializedName("show_type")
    var showType: Int = 0,
    @SerializedName("more_info")
    val moreInfo: String? = null,
    @SerializedName("banner_children")
    val bannerChildren: List<ChildBanner>? = null,
    @SerializedName("banner_type")
    val bannerType: Int = 0,
    @SerializedName("banner_type_name")
    var bannerTypeName: String? = null,
    @SerializedName("activity_info")
    val activityInfo: MemberCenterTimeFreeActivityInfo? = null,
    @SerializedName("param_json")
    val paramJson: String? = null,
    @SerializedName("sub_title")
    val subTitle: String? = null,
    @SerializedName("banner_image")
    val bannerImage: String? = null,
    @SerializedName("banner_color")
    val bannerColor: String? = null,
    @SerializedName("show_bottom_button")
    val showBottomButton: Int = 0,
    @SerializedName("bottom_button_list")
    val bottomButtonList: List<BottomButtonInfo>? = null,
    @SerializedName("member_target")
    val memberPayTarget: MemberPayTarget? = null,
    @SerializedName("activity_name")
    val activityName: String? = null,
    @SerializedName("expire_tips")
    val expireTips: String? = null,
    @SerializedName("spend_coupon_banner_views")
    val spendCouponBanners: List<VipDiscountWeekModel>? = null,
    var topicWelfareCardResponse: TopicWelfareCardResponse? = null,
    var leaderBoardCardResponse: LeaderBoardCardBannerResponse? = null,
    var doublePictureNumberCardResponse: DoublePictureNumberCardBannerResponse? = null
) {
    // Declared in the body rather than the constructor, so it is left out of equals, hashCode,
    // toString and copy; a copy starts again at 0.
    var position: Int = 0

    fun isShowTypeTwoOrThree(): Boolean {
        return showType == BannerRule.BANNER_SHOW_TYPE_TWO ||
                showType == BannerRule.BANNER_SHOW_TYPE_THREE
    }

    fun isShowTypeOne(): Boolean = showType == BannerRule.BANNER_SHOW_TYPE_ONE
    fun isShowTypeTwo(): Boolean = showType == BannerRule.BANNER_SHOW_TYPE_TWO
    fun isShowTypeThree(): Boolean = showType == BannerRule.BANNER_SHOW_TYPE_THREE
    fun isShowTypeSeven(): Boolean = showType == BannerRule.BANNER_SHOW_TYPE_SEVEN

    fun isShowTypeFour(): Boolean = showType == BannerRule.BANNER_SHOW_TYPE_FOUR
    fun isShowTypeFive(): Boolean = showType == BannerRule.BANNER_SHOW_TYPE_FIVE
    fun isShowTypeSix(): Boolean = showType == BannerRule.BANNER_SHOW_TYPE_SIX
    fun isShowTypeEight(): Boolean = showType == BannerRule.BANNER_SHOW_TYPE_EIGHT
    fun isShowTypeThirteen(): Boolean = showType == BannerRule.BANNER_SHOW_TYPE_THIRTEEN
    fun isShowTypeForty(): Boolean = showType == BannerRule.BANNER_SHOW_TYPE_FORTY
    fun isBannerType90(): Boolean = bannerType == BannerRule.BANNER_TYPE_TOPIC_DIVIDER_BLOCK_90
    //是否有已激活的 第一个子元素 点击目标
    fun hasEnabledFirstChildTarget(): Boolean {
        // Elvis binds tighter than &&, so this is false unless bannerType is 90 and a first child
        // exists whose buttonTarget is non-null with isButtonActive true; an empty or null child
        // list gives false.
        return isBannerType90() && bannerChildren?.getOrNull(0)
            ?.buttonTarget
            ?.isButtonActive ?: false
    }

    fun isSingleChildWithoutSize(): Boolean {
        // bannerChildren is a val, so the null check smart-casts it for size; for example showType
        // 1, one child, picWidth 750 and picHeight 0 gives true, while two children give false.
        return isShowTypeOne() && bannerChildren != null && bannerChildren.size == 1
                && (picWidth <= 0 || picHeight <= 0)
    }

    fun isBannerType105(): Boolean = bannerType == BannerRule.BANNER_TYPE_TOPIC_DIVIDER_BLOCK_105

    fun isBannerType106(): Boolean = bannerType == BannerRule.BANNER_TYPE_COMICTYPE_DIVIDER_BLOCK_106

    fun isBannerType107(): Boolean = bannerType == BannerRule.BANNER_TYPE_LATEST_TOPIC_BLOCK_107

    fun isBannerType109(): Boolean = bannerType == BannerRule.BANNER_TYPE_RANK_LIST_109

    fun isBannerType134(): Boolean = bannerType == BannerRule.BANNER_TYPE_RANK_LIST_134

    fun findDefaultBottomButton(): BottomButtonInfo? {
        // Nothing is returned when the buttons are switched off or the list is absent; only
        // showBottomButton equal to 0 passes.
        if (showBottomButton != BannerRule.BANNER_SHOW_BOTTOM_BUTTON
            || bottomButtonList == null
        ) {
            return null
        }
        // forEach is inline, so the return inside the lambda leaves the whole method; with several
        // DEFAULT_BUTTON entries the first in list order wins.
        bottomButtonList.forEach { o ->
            if (o.buttonType == BannerRule.DEFAULT_BUTTON) {
                return o
            }
        }
        return null
    }

    // Same gate and first-match rule as findDefaultBottomButton, but matching SELECTED_BUTTON
    // entries.
    fun findSelectedBottomButton(): BottomButtonInfo? {
        if (showBottomButton != BannerRule.BANNER_SHOW_BOTTOM_BUTTON
            || bottomButtonList == null
        ) {
            return null
        }
        bottomButtonList.forEach { o ->
            if (o.buttonType == BannerRule.SELECTED_BUTTON) {
                return o
            }
        }
        return null
    }

    fun isBannerType140(): Boolean = bannerType == BannerRule.BANNER_TYPE_WE_CHAT_GIFT_140

    companion object {}
}


/**
 * banner的展示类型规则
 */
object BannerRule {

    const val BANNER_SHOW_TYPE_ONE = 1

    const val BANNER_SHOW_TYPE_TWO = 2

    const val BANNER_SHOW_TYPE_THREE = 3

    const val BANNER_SHOW_TYPE_SEVEN = 7

    const val BANNER_SHOW_TYPE_FOUR = 4

    const val BANNER_SHOW_TYPE_FIVE = 5

    const val BANNER_SHOW_TYPE_SIX = 6

    const val BANNER_SHOW_TYPE_EIGHT = 8

    const val BANNER_SHOW_TYPE_THIRTEEN = 13

    const val BANNER_SHOW_TYPE_FORTY = 40

    const val BANNER_TYPE_TOPIC_DIVIDER_BLOCK_90 = 90

    const val BANNER_TYPE_TOPIC_DIVIDER_BLOCK_105 = 105

    const val BANNER_TYPE_COMICTYPE_DIVIDER_BLOCK_106 = 106

    const val BANNER_TYPE_LATEST_TOPIC_BLOCK_107 = 107

    const val BANNER_TYPE_RANK_LIST_109 = 109

    const val BANNER_TYPE_RANK_LIST_134 = 134

    const val BANNER_TYPE_WE_CHAT_GIFT_140 = 140

    /**
     * Compared with Banner.showBottomButton; being 0, it also matches that field's default.
     */
    const val BANNER_SHOW_BOTTOM_BUTTON = 0

    const val BANNER_HIDE_BOTTOM_BUTTON = 1

    //默认按钮
    const val DEFAULT_BUTTON = 0

    //次按钮
    const val SELECTED_BUTTON = 1

}
