/*
 * Holds the data for the RetainPopup tracking event, whose name reaches BaseTrackModel through the
 * companion constant. Twelve private fields carry CollectKey annotations, each key spelled exactly
 * like its field. The two Int consumption totals start at 0. LastRechargeTime starts at -1 rather
 * than 0, since 0 would be a real day count. All nine String fields start as "无".
 */
package com.cyvetec.pay.tracker.model

import com.cyvetec.library.tracker.annotation.CollectKey
import com.cyvetec.library.tracker.api.BaseTrackModel

/**
 * 弹窗弹出时触发
 */
class RetainPopupModel : BaseTrackModel(EventName) {
    companion object {
        /**
         * Passed to the BaseTrackModel constructor in the class header.
         */
        const val EventName = "RetainPopup"
    }

    /**
     * 上月实际消费
     */
    @CollectKey(key = "LastMonthConsumeKK")
    private var LastMonthConsumeKK: Int = 0
    /**
     *  用户累计实际消费K币
     */
    @CollectKey(key = "TotalConsumeKK")
    private var TotalConsumeKK: Int = 0
    /**
     * 触发位置
     */
    @CollectKey(key = "TriggerPage")
    private var TriggerPage: String? = "无"
    /**
     * 漫省名称
     */
    @CollectKey(key = "TopicName")
    private var TopicName: String? = "无"
    /**
     * 漫画名称
     */
    @CollectKey(key = "ComicName")
    private var ComicName: String? = "无"
    /**
     * 挽粉强度
     */
    @CollectKey(key = "NoticeType")
    private var NoticeType: String? = "无"
    /**
     * 权益主分类
     */
    @CollectKey(key = "MembershipClassify")
    private var MembershipClassify: String? = "无"
    /**
     * 上次充值至今天数
     */
    @CollectKey(key = "LastRechargeTime")
    private var LastRechargeTime: Int = -1
    /**
     * 浮层名称
     */
    @CollectKey(key = "ActivityName")
    private var ActivityName: String? = "无"
    /**
     * 挽粉权益（或原富文本）
     */
    @CollectKey(key = "VIPRight")
    private var VIPRight: String? = "无"
    /**
     * 触发浮层
     */
    @CollectKey(key = "Curpage")
    private var Curpage: String? = "无"
    /**
     * 标题描述方式
     */
    @CollectKey(key = "TextType")
    private var TextType: String? = "无"
}
