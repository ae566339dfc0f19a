package com.cyvetec.push.pushNotice

import com.google.gson.annotations.SerializedName

/**
 * Push通知开关数据实体
 **/
data class PushNoticeCloudModel(
    /**
     * Push通知间隔时间（毫秒），默认14天
     */
    @SerializedName("pushNoticeIntervalTime")
    private val intervalTime: Long = 14 * 24 * 60 * 60 * 1000L,

    /**
     * 云控获取漫画详情页底部订阅专辑开关
     */
    @SerializedName("pushNoticeAlbumSwitch")
    private val topicSwitch: Int = 0,

    /**
     * 云控获取漫画详情页开启推送的底部开关
     */
    @SerializedName("pushNoticeComicDetailBottomSwitch")
    private val comicDetailBottomSwitch: Int = 0,

    /**
     * 云控获取漫画详情页开启推送自动订阅引导开关
     */
    @SerializedName("pushNoticeComicDetailGuideSwitch")
    private val comicDetailGuideSwitch: Int = 0
)
