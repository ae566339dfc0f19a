/*
 * Bundles the ids, trigger scene and trigger time of a charge-tip query in four mutable, non-null
 * properties. Value equality and hashing cover all four.
 */
package com.cyvetec.pay.member.model

/**
 * 展示充值Tip的请求参数
 */
class ChargeTipRequest (
    // 漫画topic id
    var topicId: Long,

    // 漫画 id
    var comicId: Long,

    // 场景，0 支付（充值）,1 点赞,2 评论
    var triggerType: Int,

    // 触发时间（点赞场景、评论场景应该是点击时的时间）
    var clickGoodTime : Long

) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ChargeTipRequest) return false

        if (topicId != other.topicId) return false
        if (comicId != other.comicId) return false
        if (triggerType != other.triggerType) return false
        if (clickGoodTime != other.clickGoodTime) return false

        return true
    }

    /**
     * Long fields use their standard hash, and the Int triggerType is added as is; with zero ids
     * and time and triggerType 2, the result goes 0, 0, 2, 62.
     */
    override fun hashCode(): Int {
        var result = topicId.hashCode()
        result = 31 * result + comicId.hashCode()
        result = 31 * result + triggerType
        result = 31 * result + clickGoodTime.hashCode()
        return result
    }

    override fun toString(): String {
        return "ChargeTipRequest(topicId=$topicId, comicId=$comicId, triggerType=$triggerType, clickGoodTime=$clickGoodTime)"
    }

    /**
     * The empty companion lets extension functions be declared on ChargeTipRequest.Companion.
     */
    companion object {}

}
