/*
 * Supplies the user id, device id, channel and gender used in tracking. getCommonInfo returns
 * nothing, so any result it produces must be written into the passed Event.
 */
package com.cyvetec.library.tracker.model

import com.cyvetec.library.tracker.TrackContext

interface BaseTrackDataProvider {
    /**
     * 获取当前用户的唯一标识用于埋点统计
     */
    val userId: Long

    /**
     * 获取当前设备的ID
     */
    val kkdid: String

    /**
     * 获取当前的渠道
     */
    val channel: String

    /**
     * 获取性别类型
     */
    val genderType: GenderTypeEnum

    /**
     * 获取所需的埋点字段
     * @param properties 当前property信息
     */
    fun getCommonInfo(context: TrackContext, keys: List<String>?, properties: Event)
}
