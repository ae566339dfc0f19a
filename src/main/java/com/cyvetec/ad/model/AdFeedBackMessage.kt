package com.cyvetec.ad.model

/**
 * 广告负反馈(删除)消息，经 EventBus 发给持有该广告的列表
 *
 * @property action 反馈动作，1002 为删除广告
 * @property insertPos 广告的插入位置，-1 表示未知
 * @property feedModel 被反馈的广告数据
 */
class AdFeedBackMessage(
    private val tag: String?,
    val action: Int,
    private val position: Int,
    private val adPosId: String?,
    val insertPos: Int,
    val feedModel: AdFeedModel
) {
    /** 被反馈的广告数据，同 [feedModel] */
    val adId: AdFeedModel
        get() = feedModel

    /**
     * Returns the action code, so it is never null despite the nullable type.
     */
    fun getType(): Int? = action

    fun getPosId(): String? = adPosId

    fun getAdPosId(): String? = adPosId

    /** 广告在列表 adapter 中的位置 */
    fun getPosition(): Int = position

    /**
     * A negative insertPos means unknown and maps to null.
     */
    fun getInsertIndex(): Int? = if (insertPos >= 0) insertPos else null
}
