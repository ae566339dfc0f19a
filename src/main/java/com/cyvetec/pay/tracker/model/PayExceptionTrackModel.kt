/*
 * Defines the payExceptionTrack event through BaseTrackModel(EventName), whose name starts
 * lower-case unlike the other events. Its four text fields are step name, description, key info
 * and url, and each starts as "无".
 */
package com.cyvetec.pay.tracker.model

import com.cyvetec.library.tracker.annotation.CollectKey
import com.cyvetec.library.tracker.api.BaseTrackModel

class PayExceptionTrackModel : BaseTrackModel(EventName) {
    companion object {
        const val EventName = "payExceptionTrack"
    }

    @CollectKey(key = "StepName")
    private var StepName = "无" //发生异常的步骤名
    @CollectKey(key = "Desc")
    private var Desc = "无" //失败原因或错误类型
    @CollectKey(key = "KeyInfo")
    private var KeyInfo = "无" //关键信息
    @CollectKey(key = "Url")
    private var Url = "无" //发生异常时网络地址
}
