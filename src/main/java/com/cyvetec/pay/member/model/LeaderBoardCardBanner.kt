/*
 * Describes one leaderboard card as Gson maps it from JSON: its titles, link targets for the whole
 * card and its top-right button, a charge button and the topics it lists. Two derived checks let
 * the view decide what to draw without reading the raw fields.
 */
package com.cyvetec.pay.member.model

import com.google.gson.annotations.SerializedName
import com.cyvetec.pay.comic.model.MemberNavActionModel

data class LeaderBoardCardBanner(

    /**
     * 主标题
     */
    @SerializedName("main_title")
    val mainTitle: String? = null,

    /**
     * 副标题
     */
    @SerializedName("sub_title")
    val subTitle: String? = null,

    /**
     * 榜单卡片底部文字
     */
    @SerializedName("check_all_title")
    val checkAllText: String? = null,

    /**
     * 榜单上榜名次是否展示：1-展示，0-不展示
     */
    @SerializedName("show_charts_num")
    private val showChartsNum: Int = 0,

    /**
     * 底部榜单标题信息
     */
    @SerializedName("show_pool_name")
    val showPoolName: String? = null,

    /**
     * 用户点击整个榜单卡片跳转目标链接
     */
    @SerializedName("action_target")
    val actionTarget: MemberNavActionModel? = null,

    /**
     * 用户点击榜单卡片右上方按钮跳转目标链接
     */
    @SerializedName("top_action_target")
    val topActionTarget: MemberNavActionModel? = null,

    /**
     * 按钮文字
     */
    @SerializedName("charge_button_text")
    val buttonText: String? = null,

    /**
     * 按钮图标
     */
    @SerializedName("charge_button_icon")
    val btnIconText: String? = null,

    /**
     * 主题信息
     */
    @SerializedName("topic_list")
    val topicList: ArrayList<MemberCenterTopicInfo>? = null
) {

    /**
     * 判断是否展示名次信息
     */
    val isShowChartsNum: Boolean
        get() {
            // Only the value 1 shows ranks, so 0 (the default when the field is missing) and any
            // other number hide them.
            return showChartsNum == 1
        }

    /**
     * 判断按钮信息是否可显示
     */
    fun hasChargeButtonText(): Boolean {
        // Returns false for both null and empty text, so a missing button text hides the button.
        return !buttonText.isNullOrEmpty()
    }
}
