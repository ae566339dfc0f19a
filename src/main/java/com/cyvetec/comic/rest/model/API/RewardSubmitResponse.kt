/*
 * Holds the reward submission result parsed by Gson, including the order status, user feedback,
 * the author's reply and an image. isDone checks orderStatus against the status constants kept in
 * the companion.
 */
package com.cyvetec.comic.rest.model.API

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.net.model.BaseModel

/**
 * 捧场提交结果数据
 */
data class RewardSubmitResponse(
        // 标题
        @SerializedName("title")
        val title: String?,

        // 订单状态 -> 2 成功 4 超时
        @SerializedName("order_status")
        val orderStatus: Int = 0,

        // 订单id
        @SerializedName("order_id")
        val orderId: String?,

        // 捧场规则说明
        @SerializedName("reward_rule_explain")
        val rewardRuleExplain: String?,

        // 用户结果反馈
        @SerializedName("user")
        val userData: RewardUserData?,

        // 作者给个人的回信
        @SerializedName("user_message")
        val authorReplayMessage: String?,

        // 图片
        @SerializedName("image")
        val image: ImageBean?
) : BaseModel() {

    /**
     * Only status 2 counts as done; a missing order_status (default 0) or a timeout (4) gives
     * false.
     */
    fun isDone(): Boolean = orderStatus == ORDER_SUCESS

    companion object {
        // 2 成功
        const val ORDER_SUCESS = 2

        // 4 超时
        const val ORDER_TIMEOUT = 4
    }
}
