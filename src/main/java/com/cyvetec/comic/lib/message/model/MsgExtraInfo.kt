/*
 * Holds the extra fields of a message, each filled from the JSON key named in its SerializedName
 * annotation. The public setters are private, so values come from Gson, which writes fields by
 * reflection, or from code inside the class. Equality and hashing cover all six fields, including
 * couponId, which has no public getter.
 */
package com.cyvetec.comic.lib.message.model

import com.google.gson.annotations.SerializedName

class MsgExtraInfo {
    /**
     * 支付状态消息类型
     */
    @SerializedName(value = "pay_message_type")
    var payMessageType: String? = null
        private set

    /**
     * 优惠券抵扣金额
     */
    @SerializedName(value = "coupon_amount")
    var couponAmount = 0
        private set

    /**
     * 优惠券id
     */
    @SerializedName(value = "coupon_id")
    private var couponId: String? = null

    /**
     * 优惠券组id
     */
    @SerializedName(value = "coupon_group_id")
    var couponGroupId: String? = null
        private set

    /**
     * 到期文字
     */
    @SerializedName(value = "expired_text")
    var expiredText: String? = null
        private set

    /**
     * 消息样式
     */
    @SerializedName(value = "message_type")
    var messageType = 0
        private set

    /**
     * Two instances are equal only when all six fields match. So two objects parsed from identical
     * JSON compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MsgExtraInfo) return false
        if (payMessageType != other.payMessageType) return false
        if (couponAmount != other.couponAmount) return false
        if (couponId != other.couponId) return false
        if (couponGroupId != other.couponGroupId) return false
        if (expiredText != other.expiredText) return false
        if (messageType != other.messageType) return false
        return true
    }

    /**
     * Hashes the same six fields that equals compares, so equal objects get equal hashes. A null
     * string adds 0. For example, couponAmount 5 with every other field null or 0 gives 5, then
     * 155, 4805, 148955 and finally 4617605.
     */
    override fun hashCode(): Int {
        var result = payMessageType?.hashCode() ?: 0
        result = 31 * result + couponAmount
        result = 31 * result + (couponId?.hashCode() ?: 0)
        result = 31 * result + (couponGroupId?.hashCode() ?: 0)
        result = 31 * result + (expiredText?.hashCode() ?: 0)
        result = 31 * result + messageType
        return result
    }

    override fun toString(): String {
        return "MsgExtraInfo(messageType=$payMessageType, couponAmout=$couponAmount, couponId=$couponId, couponGroupId=$couponGroupId, expiredText=$expiredText, topicMessageStyle=$messageType)"
    }

    /**
     * An empty companion object still lets other code declare extension members on
     * MsgExtraInfo.Companion.
     */
    companion object {}
}
