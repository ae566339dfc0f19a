/*
 * Reports an operation on a label and maps a list item's status from it. Follow, stick-and-follow
 * and resign give 4, and unfollow gives 0. Other operations, or any other label id, keep the given
 * status.
 */
package com.cyvetec.community.eventbus

import com.cyvetec.community.bean.local.Label

/**
 * 话题数据更新事件
 */
data class LabelOperateSuccessEvent(
    var operate: Operate? = null,
    private var label: Label? = null,
    var from: String?
) {
    /**
     * Throws when label is null. mapStatus and both operate checks also throw when operate is
     * null.
     */
    val labelId: Long
        get() = label!!.id

    fun mapStatus(id: Long, status: Int) =
        when {
            labelId != id -> status
            else -> when (operate!!) {
                Operate.FOLLOW, Operate.STICK_AND_FOLLOW, Operate.RESIGN -> 4
                Operate.UN_FOLLOW -> 0
                Operate.STICK, Operate.UN_STICK, Operate.READ -> status
            }
        }

    fun isFollowOperate() = when (operate!!) {
        Operate.FOLLOW, Operate.STICK_AND_FOLLOW -> true
        else -> false
    }

    fun isUnFollowOperate() = when (operate!!) {
        Operate.UN_FOLLOW -> true
        else -> false
    }

    enum class Operate {
        FOLLOW, UN_FOLLOW, RESIGN, STICK, UN_STICK, STICK_AND_FOLLOW, READ
    }
}
