/*
 * Carries the ShowAd tracking event. It passes its name to BaseTrackModel and marks six private
 * fields with CollectKey. The defaults are IsLogin false, TopicID 0 and IsLoadSuccess true, and
 * the three String fields start as "无".
 */
package com.cyvetec.pay.tracker.model

import com.cyvetec.library.tracker.annotation.CollectKey
import com.cyvetec.library.tracker.api.BaseTrackModel

/**
 * 终版的"广现率"之"是否开始展示广告"
 */
class ShowAdModel : BaseTrackModel(EventName) {
    companion object {
        /**
         * Used as the constructor argument in the class header.
         */
        const val EventName = "ShowAd"
    }

    /**
     * 是否登录, true登陆, false未登陆
     */
    @CollectKey(key = "IsLogin")
    private var IsLogin: Boolean = false
    /**
     * 漫画ID
     */
    @CollectKey(key = "TopicID")
    private var TopicID: Long = 0
    /**
     * 是否加载成功
     */
    @CollectKey(key = "IsLoadSuccess")
    private var IsLoadSuccess: Boolean = true
    /**
     * 入口页面
     */
    @CollectKey(key = "EntranceName")
    private var EntranceName: String? = "无"
    /**
     * 推送信息
     */
    @CollectKey(key = "NoticeType")
    private var NoticeType: String? = "无"
    /**
     * 浮层名称
     */
    @CollectKey(key = "ActivityName")
    private var ActivityName: String? = "无"
}
