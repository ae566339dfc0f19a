/*
 * Defines the ClickRetainPopup tracking event through BaseTrackModel(EventName), recording spend,
 * page, comic, VIP and text context for the retention popup. It also exposes three Int codes for
 * the retention outcome. Text fields default to "无", and the consume counters default to 0.
 */
package com.cyvetec.pay.tracker.model

import com.cyvetec.library.tracker.annotation.CollectKey
import com.cyvetec.library.tracker.api.BaseTrackModel

/**
 *
 *    充值挽留弹窗点击埋点
 */
class ClickRetainPopupModel : BaseTrackModel(EventName) {

    companion object {
        const val EventName = "ClickRetainPopup"//充值挽留弹窗

        /**
         * 挽留成功
         */
        const val TAKE_SUCCESS = 1
        /**
         * 不挽留（关闭）
         */
        const val TAKE_FAIL = 0
        /**
         * 其他情况
         */
        const val TAKE_OTHER = -1
    }

    @CollectKey(key = "LastMonthConsumeKK")
    private var LastMonthConsumeKK = 0//上月累计消费库币
    @CollectKey(key = "TotalConsumeKK")
    private var TotalConsumeKK = 0//累计消费库币
    @CollectKey(key = "TriggerPage")
    private var TriggerPage = "无" //点击行为触发来源
    @CollectKey(key = "TopicName")
    private var TopicName = "无"  //专题名称
    @CollectKey(key = "ComicName")
    private var ComicName = "无"  //漫画名称
    @CollectKey(key = "NoticeType")
    private var NoticeType = "无"
    @CollectKey(key = "MembershipClassify")// vip分类
    private var MembershipClassify = "无"
    /**
     * LastRechargeTime starts at -1, matching the popup models and unlike the 0 default in
     * ClickRechargeGiftButtonModel.
     */
    @CollectKey(key = "LastRechargeTime")//上次充值时间
    private var LastRechargeTime = -1
    @CollectKey(key = "ActivityName")
    private var ActivityName = "无"
    @CollectKey(key = "VIPRight")//vip权益
    private var VIPRight = "无"
    /**
     * Curpage names the current page, while TriggerPage names the source of the click; the two are
     * separate keys.
     */
    @CollectKey(key = "Curpage")// 当前页面
    private var Curpage = "无"

    @CollectKey(key = "TextType")//弹窗文案类型
    private var TextType = "无"

    @CollectKey(key = "ButtonName")//操作行为
    private var ButtonName = "无"

    /**
     * IsTakeSuccess starts at TAKE_OTHER (-1), so a missing outcome reads as neither success (1)
     * nor fail (0).
     */
    @CollectKey(key = "IsTakeSuccess")
    private var IsTakeSuccess = TAKE_OTHER
}
